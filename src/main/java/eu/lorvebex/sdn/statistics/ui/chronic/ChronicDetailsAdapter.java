/*
 * Shows the extras of a single statistics event as a list of text lines, under a header that names
 * the event's source and counts the lines shown. The caller fills items with the full list, passes
 * it to setItems for display and sets entry. ChronicDetailsFilter then narrows the display to
 * lines containing the search text and rebuilds the header from entry.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.statistics.StatsEvent;

import app.selection.BaseViewHolder;
import app.selection.Bindable;
import recycler.Header;
import recycler.HeaderAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChronicDetailsAdapter extends HeaderAdapter<String, ChronicDetailsAdapter.StringViewHolder> implements Filterable {

    public static final String TAG = App.logTag("Statistics", "ChronicAdapter");
    /**
     * Full list of lines that filtering starts from; the caller fills it and the filter never
     * changes it.
     */
    public final ArrayList<String> items;
    public ChronicDetailsFilter filter;
    /**
     * Must be set before any filter result is published, because the header title is read from its
     * source label.
     */
    public StatsEvent entry;

    public ChronicDetailsAdapter(Context context) {
        super(context);
        this.items = new ArrayList<>();
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new ChronicDetailsFilter();
        }
        return this.filter;
    }

    public final class ChronicDetailsFilter extends Filter {

        @Override
        public final FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<String> filteredList = new ArrayList<>(ChronicDetailsAdapter.this.items);
            FilterResults results = new FilterResults();
            // Case-insensitive substring match: an empty pattern keeps all lines, and a non-empty
            // one such as "apk" keeps "/data/app/base.APK" but drops lines that lack it.
            String filterPattern = charSequence.toString().toLowerCase();
            if (!filterPattern.isEmpty()) {
                Iterator iterator = filteredList.iterator();
                while (iterator.hasNext()) {
                    if (!((String) iterator.next()).toLowerCase().contains(filterPattern)) {
                        iterator.remove();
                    }
                }
            }
            results.count = filteredList.size();
            results.values = filteredList;
            return results;
        }

        @Override
        public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //noinspection Unchecked
            ChronicDetailsAdapter.this.displayedItems.clear();
            ChronicDetailsAdapter.this.displayedItems.addAll((ArrayList<String>) filterResults.values);
            // Recomputes the header so its count follows the filtered lines, then redraws the
            // whole list.
            updateHeader(entry, ChronicDetailsAdapter.this.displayedItems);
            ChronicDetailsAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public final StringViewHolder onCreateViewHolder(RecyclerView parent) {
        return new StringViewHolder(parent);
    }

    /**
     * Returns no header for a null list. Otherwise the title is the event's source label and the
     * subtitle is the plural count of items, so five lines use the result_x_items form for
     * quantity 5.
     */
    public final void updateHeader(StatsEvent entry, ArrayList<String> items) {
        Header header = null;
        if (items != null) {
            int numItems = items.size();
            String name = entry.getSourceLabel(this.context);
            String itemSizeSuffix = this.context.getResources().getQuantityString(R.plurals.result_x_items, numItems, numItems);
            header = new Header(name, itemSizeSuffix);
        }
        this.header = header;
    }

    public static class StringViewHolder extends BaseViewHolder implements Bindable<Object> {
        @BindView(R.id.info) TextView info;

        public StringViewHolder(RecyclerView parent) {
            super(R.layout.statistics_adapter_string, parent);
            ButterKnife.bind(this, this.itemView);
        }

        @Override
        public final void bind(Object object) {
            String text = (String) object;
            this.info.setText(text);
        }
    }
}
