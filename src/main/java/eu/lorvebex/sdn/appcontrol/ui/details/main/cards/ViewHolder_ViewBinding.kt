/*
 * Connects and disconnects the four view fields of PermissionAppCard.ViewHolder. init looks each
 * one up by id in the source view. unbind clears the target and then every field.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards

import android.view.View
import butterknife.Unbinder
import eu.lorvebex.sdn.R

class `PermissionAppCard$ViewHolder_ViewBinding`(target: PermissionAppCard.ViewHolder, source: View) : Unbinder {
    @JvmField
    var target: PermissionAppCard.ViewHolder? = target

    override fun unbind() {
        // A second unbind throws, because target is already null after the first.
        val target = target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.permissionsInfo = null
        target.additionalInfoContainer = null
        target.expander = null
        target.permissionsContainer = null
    }

    init {
        target.permissionsInfo = source.findViewById(R.id.permissions_info)
        target.additionalInfoContainer = source.findViewById(R.id.additional_info_container)
        target.expander = source.findViewById(R.id.expander)
        target.permissionsContainer = source.findViewById(R.id.permissions_container)
    }
}
