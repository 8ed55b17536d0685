/*
 * Binds AppInfo entries to rows of a RecyclerView list built on ListAdapter2, using the same row
 * layout as AppPickerDialog. onBindViewHolder takes the item at the position and hands it to
 * ViewHolder.bind. bind loads the icon from a URI parsed from the package name and fills in both
 * names. When the item is marked falsePositive, it strikes both names through.
 */
package eu.lorvebex.sdn.tools.clutter.report

import util.LocaleUtils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import adapters.ListAdapter2
import holders.ItemViewHolder as ListViewHolder

import butterknife.BindView
import butterknife.ButterKnife

import app.image.ImageViewTarget

import app.tools.apppicker.AppInfo

import eu.lorvebex.sdn.R
import app.selection.BaseViewHolder

import util.StringUtils

class OwnerAdapter(context: Context) : ListAdapter2<AppInfo>(context) {

    /** The owner list changed: every row is bound again. */
    fun notifyDataChanged() = notifyDataSetChanged()

    override fun onCreateViewHolder(type: Int, parent: RecyclerView): BaseViewHolder = ViewHolder(parent)

    override fun onBindViewHolder(base: BaseViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        val vh = base as ViewHolder
        val item = getItem(position)
        vh.bind(item)
    }

    internal class ViewHolder(parent: RecyclerView) : ListViewHolder<AppInfo>(R.layout.core_clutterreport_adapter_line, parent) {
        @BindView(R.id.appname) lateinit var appName: TextView
        @BindView(R.id.packagename) lateinit var packageName: TextView
        @BindView(R.id.preview_image) lateinit var previewImage: ImageView
        @BindView(R.id.preview_placeholder) lateinit var placeholder: View

        override fun bind(item: AppInfo) {
            val requestManager = LocaleUtils.requestManager(context)
            val uri = StringUtils.parseUri(item.packageName)
            requestManager
                .asType(Drawable::class.java)
                .loadUri(uri)
                .intoTarget(ImageViewTarget(previewImage, placeholder))
                .into(previewImage)
            appName.text = item.appName
            packageName.text = item.packageName
            if (item.falsePositive) {
                // The SPANNABLE buffer type makes the text getter return a Spannable, which the
                // casts below need. Each span covers its whole string, from 0 to its length.
                appName.setText(item.appName, TextView.BufferType.SPANNABLE)
                packageName.setText(item.packageName, TextView.BufferType.SPANNABLE)
                (appName.text as Spannable).setSpan(strikethrough, 0, item.appName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                (packageName.text as Spannable).setSpan(strikethrough, 0, item.packageName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                // Setting plain text replaces any struck-through text left in a recycled holder by
                // an earlier falsePositive item.
                appName.text = item.appName
                packageName.text = item.packageName
            }
        }

        init {
            // The lateinit views must be bound here, before bind reads them.
            ButterKnife.bind(this, itemView)
        }

        companion object {
            /**
             * The companion object holds a single span instance, which every holder uses.
             */
            private val strikethrough = StrikethroughSpan()
        }
    }
}
