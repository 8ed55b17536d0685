/*
 * Shows an app's permissions as a details card. PermissionAppCard only pairs a presenter with an
 * AppObject. Its nested ViewHolder does the display work. Its constructor wires the views and a
 * click listener. Each bind call then reads the app's PermissionRequest info and shows a
 * pluralised count. It rebuilds the line container with one row per permission in NameComparator
 * order, or one blank row when there are none.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apps.AppObject
import butterknife.BindView
import butterknife.ButterKnife
import app.control.ui.CardBinding
import app.control.ui.NameComparator
import accessibility.ClickDispatcher
import permission.Permission
import app.details.cards.AppCardAdapter
import app.details.cards.DetailsPresenter
import eu.lorvebex.sdn.R
import permission.PermissionRequest

class PermissionAppCard(controller: DetailsPresenter?, appObject: AppObject) :
    CardBinding(controller, appObject) {

    /**
     * The four view fields start as null and are filled by ButterKnife.bind in init; bind
     * dereferences them with !!, so each id must exist in the card layout.
     */
    class ViewHolder(parent: RecyclerView) :
        AppCardAdapter.CardViewHolder<CardBinding>(R.layout.appcontrol_details_adapter_item_permissioncard, parent) {
        @BindView(R.id.permissions_info)
        @JvmField
        var permissionsInfo: TextView? = null

        @BindView(R.id.additional_info_container)
        @JvmField
        var additionalInfoContainer: ViewGroup? = null

        @BindView(R.id.expander)
        @JvmField
        var expander: ImageView? = null

        @BindView(R.id.permissions_container)
        @JvmField
        var permissionsContainer: LinearLayout? = null

        init {
            // This must run before any bind call, because it is what assigns the @BindView fields
            // from itemView.
            ButterKnife.bind(this, itemView)
            itemView.setOnClickListener(ClickDispatcher(4, this))
        }

        override fun bind(item: CardBinding) {
            // A CardBinding of another type reaching this holder throws ClassCastException here;
            // otherwise item is smart-cast for the rest of the method.
            item as PermissionAppCard
            // Holders are reused, so the extra section is hidden again on every bind rather than
            // keeping an earlier state.
            additionalInfoContainer!!.visibility = View.GONE
            val result = item.appObject.getInfo(PermissionRequest::class.java)
            val permissions = if (result == null) null else result.permissions
            // A missing PermissionRequest or a null list both give 0; with three permissions,
            // getQuantityString picks the plural form for 3 and formats 3 into it.
            val permissionCount = permissions?.size ?: 0
            permissionsInfo!!.text =
                getResources().getQuantityString(R.plurals.result_x_items, permissionCount, permissionCount)
            // Without clearing, a recycled holder would keep the previous app's rows under the new
            // ones.
            permissionsContainer!!.removeAllViews()
            if (permissions == null || permissions.isEmpty()) {
                // Without permissions a single empty line is shown
                LayoutInflater.from(getContext())
                    .inflate(R.layout.appcontrol_details_adapter_item_permissioncard_line, permissionsContainer!!)
            } else {
                // sortedWith returns a new sorted list, so the stored permissions keep their
                // order.
                for (permission in permissions.sortedWith(NameComparator<Permission>())) {
                    val inflater = LayoutInflater.from(getContext())
                    val macLayout =
                        inflater.inflate(R.layout.appcontrol_details_adapter_item_permissioncard_line, permissionsContainer!!, false)
                    val layout = macLayout as ViewGroup
                    val permissionName = layout.findViewById<TextView>(R.id.permission_name)!!
                    permissionName.text = permission.name
                    permissionsContainer!!.addView(layout)
                }
            }
        }

        companion object {
            const val defaultValue = 0
        }
    }
}
