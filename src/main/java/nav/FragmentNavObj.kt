package nav

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.ToolType
import eu.lorvebex.sdn.main.ui.NavigationHost

/**
 * Data class whose equals and hashCode are overridden by hand, so args, nameRes, icon, pro,
 * toolType and the display flags never affect equality or hashing.
 */
data class FragmentNavObj(
    @get:JvmName("fragmentClassOf") val fragmentClass: Class<out Fragment>,
    val nameRes: Int,
    val icon: Int,
    val toolType: ToolType,
    override val itemTag: String = fragmentClass.name,
    val information: String? = "",
    val isSelected: Boolean = false,
    val pro: Boolean = false,
    val args: Bundle? = null,
    val isDontShowFragmentTitle: Boolean = false,
    val isAutoShowNavDrawer: Boolean = true,
) : NavItem2, NavigationHost {
    override fun getArguments() = args

    override fun getFragmentClass() = fragmentClass

    override fun getTarget(): ToolType
        = toolType

    override fun getTitleRes(): Int
        = nameRes

    override fun getSummaryRes(): Int
        = icon

    override fun getTitle(): String? = information

    /**
     * The auto-show flag answers whether the item is dismissible; the default true makes items
     * dismissible.
     */
    override fun isDismissible(): Boolean = isAutoShowNavDrawer

    /**
     * Enabled state mirrors the selection flag, so an unselected item reports itself as disabled.
     */
    override fun isEnabled(): Boolean = isSelected

    // Only the fragment, tag, information and selection state take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FragmentNavObj

        if (fragmentClass != other.fragmentClass) return false
        if (itemTag != other.itemTag) return false
        if (information != other.information) return false
        return isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        var result = fragmentClass.hashCode()
        result = 31 * result + itemTag.hashCode()
        // A null information hashes as 0, matching equals, which treats two null values as equal.
        result = 31 * result + (information?.hashCode() ?: 0)
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
