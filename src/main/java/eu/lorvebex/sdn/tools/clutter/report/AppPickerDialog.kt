/*
 * Shows a filterable list of AppInfo rows, each with an icon, app name and package name. Adapter
 * leaves the given items untouched and serves rows from filteredItems, which the inner
 * AdapterFilter rebuilds. performFiltering copies items and drops entries that fail to match the
 * constraint, then publishResults refills filteredItems and notifies the view. getView reuses row
 * views through a tagged ViewHolder and loads each icon from a URI parsed from the package name.
 */
package eu.lorvebex.sdn.tools.clutter.report

import util.LocaleUtils

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import app.image.ImageViewTarget

import app.tools.apppicker.AppInfo

import eu.lorvebex.sdn.R

import collections.ListUtils2

import java.util.ArrayList
import java.util.Locale

import util.StringUtils

import text.StringMatcher

class AppPickerDialog {
    internal class Adapter(private val items: List<AppInfo>) : BaseAdapter(), Filterable {
        @JvmField val filteredItems: ArrayList<AppInfo>
        @JvmField var filter: AdapterFilter? = null

        override fun getCount(): Int {
            return filteredItems.size
        }

        override fun getFilter(): Filter {
            // The filter is created on first request, and the same instance is returned after
            // that.
            if (filter == null) filter = AdapterFilter()
            return filter!!
        }

        override fun getItem(position: Int): Any {
            return filteredItems[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        inner class AdapterFilter : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Clone it
                val list = ArrayList(items)
                val results = FilterResults()
                // A null constraint becomes an empty string, and an empty filter keeps every item.
                val filter = constraint?.toString()?.lowercase(Locale.ROOT) ?: ""

                // Go over array to remove non matching entries.
                var n = list.size - 1
                // Walking from the last index down means removeAt only shifts entries already
                // visited, so none is skipped. For example, "MAIL" becomes "mail", and an item is
                // removed only when neither its lowercased app name nor its lowercased package
                // name matches.
                while (n >= 0) {
                    val item = list[n]
                    if (filter.isNotEmpty() && !StringMatcher.contains(item.appName.lowercase(Locale.ROOT), filter)
                        && !StringMatcher.contains(item.packageName.lowercase(Locale.ROOT), filter)
                    ) list.removeAt(n)
                    n--
                }
                results.count = list.size
                results.values = list
                return results
            }

            override fun publishResults(prefix: CharSequence?, results: FilterResults) {
                if (results.values == null) return
                // The same filteredItems list is cleared and refilled in place, so getCount and
                // getItem see the new result when the notify call redraws the rows.
                filteredItems.clear()
                filteredItems.addAll(results.values as List<AppInfo>)
                notifyDataSetChanged()
            }

        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var v: View? = convertView
            val holder: ViewHolder
            // A row is inflated and bound by ButterKnife only when no recycled view is offered.
            // Its holder is stored in the view's tag, so later reuse skips the view lookups.
            if (v == null) {
                val flater = LayoutInflater.from(parent.context)
                v = flater.inflate(R.layout.core_clutterreport_adapter_line, parent, false)!!
                holder = ViewHolder()
                ButterKnife.bind(holder, v)
                v.tag = holder
            } else {
                holder = v.tag as ViewHolder
            }
            val item = filteredItems[position]
            val requestManager = LocaleUtils.requestManager(parent.context)
            val uri = StringUtils.parseUri(item.packageName)

            requestManager
                .asType(Drawable::class.java)
                .loadUri(uri)
                .intoTarget(ImageViewTarget(holder.previewImage, holder.placeholder))
                .into(holder.previewImage)
            holder.appName.text = item.appName
            holder.packageName.text = item.packageName
            return v
        }

        internal class ViewHolder {
            @BindView(R.id.appname)
            lateinit var appName: TextView

            @BindView(R.id.packagename)
            lateinit var packageName: TextView

            @BindView(R.id.preview_image)
            lateinit var previewImage: ImageView

            @BindView(R.id.preview_placeholder)
            lateinit var placeholder: View
        }

        init {
            // filteredItems starts from ListUtils2.copyOf(items); after this, items itself is only
            // read, by performFiltering.
            filteredItems = ListUtils2.copyOf(items)
        }
    }
}
