/*
 * Shows a list of app entries in a RecyclerView and lets the list be narrowed by a text query. The
 * adapter keeps its own full copy of the entries in items, apart from the superclass's data list.
 * setItems refills that copy, and the filter reads from it, writes the matches into data and then
 * asks the view to redraw. The view holder looks up optional info objects attached to each entry
 * by class (size, run state, freezer, internet permission, mover) and shows or hides a tag for
 * each, with missing info hiding its tag. By Android's Filter contract, performFiltering runs on a
 * worker thread and publishResults runs on the main thread.
 */
package eu.lorvebex.sdn.appcontrol.ui

import app.dialog.SnackbarActionListener
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.format.Formatter
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import apps.AppObject
import butterknife.BindView
import butterknife.ButterKnife
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoverInfo as MoverModule
import eu.lorvebex.sdn.ui.recyclerview.modular.TaskResultListDataAdapter
import app.teldazo.FreezerInfo
import util.LocaleUtils as ImageLoading
import app.image.AppRequestBuilder as ImageRequest
import app.image.ImageViewTarget as PlaceholderTarget
import permission.PermissionRequest
import longpress.AppControlLongClickListener
import app.selection.BaseViewHolder
import app.selection.Bindable
import app.selection.SelectableAdapter
import app.stateinfo.StateInfo
import estate.Estate as SizeInfo
import core.task.PathUtils
import util.StringUtils
import java.util.Locale

class AppControlAdapter(context: Context?) : TaskResultListDataAdapter<AppObject>(context), Filterable, SelectableAdapter {
    /**
     * Unfiltered source list that the filter always starts from, so an empty query brings back
     * every entry last passed to setItems.
     */
    private val items: MutableList<AppObject> = ArrayList<AppObject>()
    private var filter: AppFilter2? = null

    init {
        // With stable ids, RecyclerView expects getItemId to return the same id for the same entry
        // across notifyDataSetChanged calls.
        super.setHasStableIds(true)
    }

    override fun isSelectable(position: Int): Boolean {
        return getItem(position) != null
    }

    /**
     * The entries are copied into items before the superclass gets them, so later changes to the
     * caller's list do not reach the filter's source.
     */
    override fun setItems(items: List<AppObject>) {
        this.items.clear()
        this.items.addAll(items)
        super.setItems(items)
    }

    /**
     * Casts without checking and uses !!, so it relies on every holder coming from
     * onCreateViewHolder and on getItem returning an entry for each bound position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as AppControlViewHolder).bind(getItem(position)!!)
    }

    override fun onCreateViewHolder(parent: RecyclerView): BaseViewHolder {
        return AppControlViewHolder(parent)
    }

    /**
     * Created on first use and then reused, so lastConstraint carries over between queries.
     */
    override fun getFilter(): AppFilter2 {
        if (filter == null) {
            filter = AppFilter2(this)
        }
        return filter!!
    }

    class AppControlViewHolder : BaseViewHolder, Bindable<AppObject> {
        @BindView(eu.lorvebex.sdn.R.id.preview_image) lateinit var image: ImageView
        @BindView(eu.lorvebex.sdn.R.id.preview_placeholder) lateinit var placeHolder: View

        @BindView(eu.lorvebex.sdn.R.id.info_primary) lateinit var primaryInfo: TextView
        @BindView(eu.lorvebex.sdn.R.id.info_secondary) lateinit var secondaryInfo: TextView
        @BindView(eu.lorvebex.sdn.R.id.tv_size) lateinit var size: TextView

        @BindView(eu.lorvebex.sdn.R.id.tag_systempackage) lateinit var tagSystemPackage: View
        @BindView(eu.lorvebex.sdn.R.id.tag_instantapp) lateinit var tagInstantApp: View
        @BindView(eu.lorvebex.sdn.R.id.tag_libraryapp) lateinit var tagLibraryApp: View
        @BindView(eu.lorvebex.sdn.R.id.tag_running) lateinit var tagRunning: View
        @BindView(eu.lorvebex.sdn.R.id.tag_stopped) lateinit var tagStopped: View
        @BindView(eu.lorvebex.sdn.R.id.tag_frosted) lateinit var tagFrozen: View
        @BindView(eu.lorvebex.sdn.R.id.tag_internet) lateinit var tagInternet: TextView
        @BindView(eu.lorvebex.sdn.R.id.tag_movable) lateinit var tagMovable: ImageView

        constructor(parent: RecyclerView) : super(R.layout.appcontrol_main_adapter_line, parent) {
            ButterKnife.bind(this, this.itemView)
        }

        override fun bind(item: AppObject) {
            this.itemView.removeCallbacks(null)
            val drawableRequest: ImageRequest<Drawable> = ImageLoading.with(image.getContext()).loadDrawable(item.packageInfo)
            drawableRequest.intoTarget(PlaceholderTarget(image, placeHolder))
            drawableRequest.into(image)
            // Holders are recycled, so the listeners are replaced on each bind to act on the
            // current entry rather than an earlier one.
            image.setOnClickListener(SnackbarActionListener(1, this, item))
            image.setOnLongClickListener(AppControlLongClickListener(0, image, item))

            primaryInfo.text = item.label
            secondaryInfo.text = item.subtitle
            // The package name is appended only when it is not empty; for example, subtitle "Maps"
            // becomes "Maps (com.example.maps)".
            if (!StringUtils.isEmpty(item.packageInfo.getPackageName())) secondaryInfo.append(" (" + item.packageInfo.getPackageName() + ")")

            // Size
            val sizeInfo: SizeInfo? = item.get(SizeInfo::class.java)
            if (sizeInfo != null) {
                size.setVisibility(View.VISIBLE)
                val sizeStr = StringBuilder()
                sizeStr.append(Formatter.formatShortFileSize(getContext(), sizeInfo.size))
                // A size flagged incomplete is shown with a trailing marker, as in "13 MB >".
                if (sizeInfo.isIncomplete()) sizeStr.append(" >")
                size.setText(sizeStr)
            } else {
                size.setVisibility(View.GONE)
            }

            // System; package type codes 2 and 3 mark instant and library apps
            tagSystemPackage.setVisibility(if (item.packageInfo.isSystemApp() && (item.packageInfo.type == 1)) View.VISIBLE else View.GONE)
            tagSystemPackage.setSelected(true)
            // Types 2 and 3 each show only their own tag, and the system tag needs type 1 as well,
            // so a system app of type 2 shows only the instant tag.
            tagInstantApp.setVisibility(if ((item.packageInfo.type == 2)) View.VISIBLE else View.GONE)
            tagInstantApp.setSelected(true)
            tagLibraryApp.setVisibility(if ((item.packageInfo.type == 3)) View.VISIBLE else View.GONE)
            tagLibraryApp.setSelected(true)

            // Running
            val stateInfo: StateInfo? = item.get(StateInfo::class.java)
            run {
                // The stopped and running tags are decided separately, so both show when
                // forceStopped and hasProcessInfo are both true, and both hide when no state info
                // exists.
                tagStopped.setVisibility(if ((stateInfo != null && stateInfo.forceStopped)) View.VISIBLE else View.GONE)
                tagStopped.setSelected(true)
                tagRunning.setVisibility(if ((stateInfo != null && stateInfo.hasProcessInfo())) View.VISIBLE else View.GONE)
                tagRunning.setSelected(true)
            }

            // Frosted
            item.get(FreezerInfo::class.java).also { freezerInfo ->
                tagFrozen.setVisibility(if ((freezerInfo != null && !freezerInfo.enabled)) View.VISIBLE else View.INVISIBLE)
                tagFrozen.setSelected(true)
            }


            // Internet access; state code 1 hides the tag, 0 leaves text and tint untouched
            val access = item.get(PermissionRequest::class.java)
            // Unlike the size and type tags, which use GONE, the frozen, internet and movable tags
            // are hidden with INVISIBLE, so they keep their space in the row.
            tagInternet.setVisibility(if (((access != null) && (access.internetAccess != 1))) View.VISIBLE else View.INVISIBLE)
            tagInternet.setSelected(true)
            // Code 2 gets the via-sibling label with the state_p2 tint; every other nonzero code
            // except 1 (for example 3) gets the no-internet label with state_p3, although code 1
            // has already hidden the tag.
            if ((access != null) && (access.internetAccess != 0)) {
                tagInternet.text = getString(if (access.internetAccess == 2) R.string.label_internet_via_sibling else R.string.label_no_internet)
                tagInternet.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(tagInternet.getContext(), if (access.internetAccess == 2) R.color.state_p2 else R.color.state_p3))
            }

            // Movable
            val movable = item.get(MoverModule::class.java)
            // The icon below is still prepared when the info exists but is unavailable, even
            // though the tag stays invisible then.
            tagMovable.visibility = if (((movable != null) && movable.available)) View.VISIBLE else View.INVISIBLE
            if (movable != null) {
                // The first location type gets the phone icon, any other or none the SD card icon
                val icon =
                    if (movable.type?.ordinal == 0) R.drawable.ic_phone_android_white_24dp else R.drawable.ic_sd_storage_white_24dp
                var drawable = ContextCompat.getDrawable(tagMovable.getContext(), icon)!!
                // Wrapping and then calling mutate before tinting keeps the disabled tint off the
                // drawable shared through resources, so other uses of the same icon stay untinted.
                drawable = DrawableCompat.wrap(drawable)
                // Available entries get no tint, and since each bind loads a fresh drawable, a
                // tint from an earlier unavailable binding does not carry over.
                if (!movable.available) {
                    drawable.mutate().setTint(ContextCompat.getColor(tagMovable.context, R.color.textcolor_primary_disabled))
                }
                tagMovable.setImageDrawable(drawable)
                tagMovable.setSelected(true)
            }
        }

        companion object {
            private const val DEFAULT_STATE = 0
        }
    }

    /**
     * Matches the query without regard to case against each entry's label, subtitle, source file
     * path and description.
     */
    class AppFilter2(val adapter: AppControlAdapter) :
        Filter() {

        /**
         * Updated only when results are published, so it holds the query behind the list currently
         * shown.
         */
        var lastConstraint: CharSequence?

        init {
            this.lastConstraint = null
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Filters a copy so the master list is never changed, and walks it backwards so each
            // removeAt leaves unvisited lower indices in place; removing index 5 of 10 still
            // leaves 0 to 4 where they were.
            val filteredItems: MutableList<AppObject> = ArrayList<AppObject>(adapter.items)
            var filteredQuery: String? = ""
            // A null constraint leaves the query empty, and an empty query keeps every entry
            // because the isNotEmpty check fails first.
            if (constraint != null) {
                filteredQuery = constraint.toString().lowercase(Locale.getDefault())
            }
            for (cursor in filteredItems.indices.reversed()) {
                val pkg: AppObject = filteredItems.get(cursor)
                val label: String = pkg.getLabel().lowercase(Locale.getDefault())
                val pkgname: String = pkg.subtitle.lowercase(Locale.getDefault())
                val sourceDirPath: String? = pkg.packageInfo.getSourceDir()
                val sourceDir: PathUtils? = if (sourceDirPath == null) null else PathUtils.toFile(sourceDirPath)
                val apkpath: String = sourceDir?.path?.lowercase(Locale.getDefault()) ?: ""
                var description: String? = pkg.getDescription()
                // The description is lowercased with Locale.ROOT, while the other fields use the
                // default locale.
                description = description?.lowercase(Locale.ROOT) ?: ""
                // An entry is dropped only when none of the four fields contains the query; the
                // query "cam" keeps an entry labelled "Camera" even if its path does not match.
                if (filteredQuery!!.isNotEmpty() && !label.contains(filteredQuery) && !pkgname.contains(
                        filteredQuery
                    )
                    && !apkpath.contains(filteredQuery) && !description.contains(
                        filteredQuery
                    )
                ) {
                    filteredItems.removeAt(cursor)
                }
            }
            val results = FilterResults()
            results.count = filteredItems.size
            results.values = filteredItems
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Null results change nothing, leaving both the shown list and lastConstraint as they
            // were.
            if (results.values == null) return
            this.lastConstraint = constraint
            // Replaces the superclass's shown data with the matches and redraws every row, while
            // items keeps the full list for the next query.
            adapter.data.clear()
            adapter.data.addAll((results.values as ArrayList<AppObject>))
            adapter.notifyDataSetChanged()
        }
    }
}
