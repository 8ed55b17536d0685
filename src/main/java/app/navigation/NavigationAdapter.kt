/*
 * Drives a RecyclerView navigation list from NavItem values held by an AsyncListDiffer. submitList
 * passes each new list to the differ, which compares it with the current list on a background
 * thread and then notifies this adapter. The item count, ids and item lookups all read the
 * differ's currentList. Each item's class selects one of four view types, and onCreateViewHolder
 * builds the matching holder. onBindViewHolder then fills it as a head card, a section header, a
 * toggle row or a plain fragment row.
 */
package app.navigation

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import adapters.BaseAdapter2
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.main.ui.navigation.NavigationFragment
import eu.lorvebex.sdn.main.ui.navigation.vh.FragmentNavVH
import eu.lorvebex.sdn.main.ui.navigation.vh.HeadCardVH
import eu.lorvebex.sdn.main.ui.navigation.vh.WorkerNavVH
import app.selection.BaseViewHolder
import nav.NavItem2 as FragmentNav
import nav.HeadCardNavObj
import nav.NavItem
import nav.SectionNavObj
import nav.ToggleNavItem as WorkerNav
import sections.SectionHeaderViewHolder
import timber.log.Timber

class NavigationAdapter(context: Context) : BaseAdapter2<NavItem>(context) {

    /**
     * Holds the list that is shown. The differ is given this adapter, so it posts the insert,
     * remove and change notifications itself.
     */
    val listDiffer = AsyncListDiffer<NavItem>(this, DiffCallback())

    init {
        // Stable ids let RecyclerView match rows across list changes by id instead of by position.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return listDiffer.currentList.size
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of itemTag, so two items with equal tags get the same id.
        return getItem(position).itemTag.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Checks run in order, and any item that is not a head card, section or toggle falls
        // through to the fragment type. This pairing must match onCreateViewHolder and the holder
        // checks in onBindViewHolder, or the casts there fail.
        return when (item) {
            is HeadCardNavObj -> TYPE_HEADCARD
            is SectionNavObj -> TYPE_SECTION
            is WorkerNav -> TYPE_TOGGLE
            else -> TYPE_FRAGMENT
        }
    }

    fun getItem(position: Int) = listDiffer.currentList[position]

    /** Shows the given items; the differ works out what changed. */
    fun submitList(items: List<NavItem>) = listDiffer.submitList(items)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        Timber.tag(TAG).d("Bind: %s", holder)
        // Dispatches on the holder's class and casts the item at the same position to the matching
        // NavItem subtype. This relies on getItemViewType and onCreateViewHolder having paired
        // them.
        when (holder) {
            is HeadCardVH -> {
                val item = getItem(position) as HeadCardNavObj
                val layoutParams = holder.itemView.layoutParams
                // 16:9 of the navigation width, plus the status bar height
                val navigationWidth = NavigationFragment.DrawerWidthCalculator.calculateDrawerWidth(holder.context)
                val identifier = holder.resources.getIdentifier("status_bar_height", "dimen", "android")
                val statusBarHeight = if (identifier <= 0) {
                    null
                } else {
                    holder.resources.getDimensionPixelSize(identifier)
                }
                // Example: a drawer width of 300 px and a status bar of 72 px give 300 * 9 / 16 +
                // 72 = 240.75, which is stored as 240. If the platform dimen is not found, no
                // status bar height is added.
                layoutParams.height = (navigationWidth * 9f / 16f + (statusBarHeight ?: 0)).toInt()

                holder.title.text = item.primary
                holder.subtitle.text = item.secondary

                val donationLevel = item.donationLevel
                // A level of 0 hides the icon. A level of exactly 1 shows multiple hearts, and any
                // other positive level shows a single heart.
                holder.donaterIcon.visibility = if (donationLevel == 0f) View.GONE else View.VISIBLE
                when {
                    donationLevel == 1f -> holder.donaterIcon.setImageResource(R.drawable.ic_heart_multiple_white_24dp)
                    donationLevel > 0f -> holder.donaterIcon.setImageResource(R.drawable.ic_heart_white_24dp)
                }

                holder.bannerGoPro.setOnClickListener(item.upgradeListener)
                val isDonator = item.isPro
                // isPro is tri-state. When it is null, both the upgrade and donate banners stay
                // hidden. When it is false, only upgrade shows. When it is true, donate shows only
                // if showDonate is also set.
                holder.bannerGoPro.visibility = if (isDonator != null && !isDonator) View.VISIBLE else View.GONE

                holder.bannerDonate.setOnClickListener(item.donateListener)
                holder.bannerDonate.visibility =
                    if (isDonator != null && isDonator && item.showDonate) View.VISIBLE else View.GONE

                holder.bannerShare.setOnClickListener(item.shareListener)
                // Exactly one of the share and update banners is visible. Share shows while there
                // are no updates, and update shows once the list is non-empty.
                holder.bannerShare.visibility =
                    if (item.updates.isEmpty()) View.VISIBLE else View.GONE
                holder.bannerUpdate.setOnClickListener(item.updateListener)
                holder.bannerUpdate.visibility =
                    if (item.updates.isEmpty()) View.GONE else View.VISIBLE
            }
            is SectionHeaderViewHolder -> {
                val item = getItem(position) as SectionNavObj
                holder.sectionText.text = item.title
            }
            is WorkerNavVH -> {
                val item = getItem(position) as WorkerNav
                holder.worker = item
                holder.name.setText(item.titleRes)
                holder.caption.text = item.title
                holder.caption.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE

                var drawable = holder.context.getDrawable(item.summaryRes)
                if (item.isEnabled) {
                    drawable = DrawableCompat.wrap(drawable!!)
                    // mutate gives this drawable its own state, so the accent tint does not spread
                    // to other drawables loaded from the same resource. Disabled rows keep the
                    // untinted drawable.
                    drawable.mutate().setTint(
                        ContextCompat.getColor(
                            holder.context,
                            R.color.accent_default
                        )
                    )
                }
                holder.icon.setImageDrawable(drawable)

                // The name text uses the same accent colour as the tinted icon when the item is
                // enabled.
                val statusColor = if (item.isEnabled) {
                    ContextCompat.getColor(holder.context, R.color.accent_default)
                } else {
                    ContextCompat.getColor(holder.context, R.color.textcolor_primary_activatable)
                }
                holder.name.setTextColor(statusColor)

                // Visibility is written only when it differs from the wanted state. A collapsed
                // item shows the indicator. Otherwise the indicator is set to INVISIBLE, which
                // keeps its layout space so the row does not shift.
                when {
                    item.isCollapsed && holder.activityIndicator.visibility != View.VISIBLE -> holder.activityIndicator.visibility =
                        View.VISIBLE
                    !item.isCollapsed && holder.activityIndicator.visibility == View.VISIBLE -> holder.activityIndicator.visibility =
                        View.INVISIBLE
                }
            }
            else -> {
                val item = getItem(position) as FragmentNav
                holder as FragmentNavVH
                holder.name.setText(item.titleRes)
                holder.caption.text = item.title
                holder.caption.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE

                // Same icon tinting and name colouring as the toggle rows, but fragment rows have
                // no holder binding and no activity indicator.
                var drawable = holder.context.getDrawable(item.summaryRes)
                if (item.isEnabled) {
                    drawable = DrawableCompat.wrap(drawable!!)
                    drawable.mutate().setTint(
                        ContextCompat.getColor(
                            holder.context,
                            R.color.accent_default
                        )
                    )
                }
                holder.icon.setImageDrawable(drawable)

                val statusColor = if (item.isEnabled) {
                    ContextCompat.getColor(holder.context, R.color.accent_default)
                } else {
                    ContextCompat.getColor(holder.context, R.color.textcolor_primary_activatable)
                }
                holder.name.setTextColor(statusColor)

            }
        }
    }

    /**
     * Builds holders in the same order of types that getItemViewType returns. Unknown types fall
     * back to the fragment holder, just as unknown items fall back to the fragment type.
     */
    override fun onCreateViewHolder(viewType: Int, parent: RecyclerView): BaseViewHolder {
        return when (viewType) {
            TYPE_HEADCARD -> HeadCardVH(parent)
            TYPE_SECTION -> SectionHeaderViewHolder(parent)
            TYPE_TOGGLE -> WorkerNavVH(parent)
            else -> FragmentNavVH(parent)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<NavItem>() {
        override fun areItemsTheSame(oldItem: NavItem, newItem: NavItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: NavItem, newItem: NavItem): Boolean {
            return oldItem.itemTag == newItem.itemTag
        }
    }

    companion object {
        /**
         * These values serve only as view-type keys, shared by getItemViewType and
         * onCreateViewHolder. Each value must be distinct.
         */
        private const val TYPE_HEADCARD = 0
        private const val TYPE_SECTION = 1
        private const val TYPE_FRAGMENT = 2
        private const val TYPE_TOGGLE = 3

        val TAG: String = App.logTag("NavigationAdapter")
    }

}
