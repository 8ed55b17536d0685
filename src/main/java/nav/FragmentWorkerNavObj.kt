/*
 * Describes a navigation entry that opens a fragment and is tied to a worker class, exposing its
 * constructor values through NavigationHost and ToggleNavItem getters. Equality and hashing are
 * written by hand.
 */
package nav

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.ToolType
import app.worker.Worker
import eu.lorvebex.sdn.main.ui.NavigationHost

/**
 * Equality here covers only workerClass and working on top of the super check; fragmentClass,
 * itemTag and isSelected are not compared.
 */
data class FragmentWorkerNavObj(
    @get:JvmName("fragmentClassOf") val fragmentClass: Class<out Fragment>,
    val workerClass: Class<out Worker<*, *>>,
    val nameRes: Int,
    val icon: Int,
    val toolType: ToolType,
    override val itemTag: String = fragmentClass.name,
    val information: String? = "",
    val isSelected: Boolean = false,
    val pro: Boolean = false,
    val working: Boolean = false,
    val args: Bundle? = null,
    val isDontShowFragmentTitle: Boolean = false,
    val isAutoShowNavDrawer: Boolean = true,
) : NavigationHost, ToggleNavItem {
    override fun getArguments() = args

    override fun getFragmentClass() = fragmentClass

    override fun getTarget(): ToolType
        = toolType

    override fun getTitleRes(): Int
        = nameRes

    /**
     * Callers asking for the summary resource get the icon value.
     */
    override fun getSummaryRes(): Int
        = icon

    override fun getTitle(): String? = information

    /**
     * The collapsed state reports the working flag.
     */
    override fun isCollapsed(): Boolean = working

    override fun isDismissible(): Boolean = isAutoShowNavDrawer

    /**
     * Enabled mirrors isSelected.
     */
    override fun isEnabled(): Boolean = isSelected

    // Delegates to Any.equals/hashCode first, so distinct instances never compare equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means the cast below cannot fail.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FragmentWorkerNavObj

        if (workerClass != other.workerClass) return false
        return working == other.working
    }

    override fun hashCode(): Int {
        // Starts from the superclass hash and folds in the two compared fields with multiplier 31.
        var result = super.hashCode()
        result = 31 * result + workerClass.hashCode()
        result = 31 * result + working.hashCode()
        return result
    }
}
