/*
 * Lists statistics history events in a RecyclerView under a header that shows a title and the
 * number of events shown, and lets a search text narrow the list. setItems keeps a full copy of
 * the events in entries and hands them to the base adapter for display. ChronicFilter always
 * filters from that full copy, then replaces the displayed items, recomputes the header count and
 * refreshes the view. Each row shows an event's action, source, time and description, and is
 * clickable only when the event carries extras.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

import eu.lorvebex.sdn.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ChronicAdapter extends HeaderAdapter<StatsEvent, ChronicAdapter.EntryViewHolder> implements Filterable {
    /**
     * Full, unfiltered event list; filtering never changes it, so clearing the search restores
     * every event.
     */
    public final ArrayList<StatsEvent> entries;
    public ChronicFilter filter;

    public ChronicAdapter(Context context) {
        super(context);
        this.entries = new ArrayList<>();
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new ChronicFilter(this.context);
        }
        return this.filter;
    }

    @Override
    public final void setItems(List<? extends StatsEvent> items) {
        this.entries.clear();
        this.entries.addAll(items);
        // The base adapter gets the list as well, and the header is computed from its displayed
        // items so the count matches what is shown.
        super.setItems((List) items);
        updateHeader(this.displayedItems);
    }

    public final class ChronicFilter extends Filter {
        public final Context context;

        public ChronicFilter(Context context) {
            this.context = context;
        }

        @Override
        public final FilterResults performFiltering(CharSequence charSequence) {
            // Works on a copy of entries, so removing non-matching events leaves the full list
            // intact for later searches.
            ArrayList<StatsEvent> filteredList = new ArrayList<>(ChronicAdapter.this.entries);
            FilterResults results = new FilterResults();

            // Matching is a case-insensitive substring search, and an empty pattern skips the loop
            // and returns every event. For example, "CACHE" becomes "cache" and keeps an event
            // whose source label is "App cache".
            String filterPattern = charSequence.toString().toLowerCase();

            if (!filterPattern.isEmpty()) {
                Iterator iterator = filteredList.iterator();
                while (iterator.hasNext()) {
                    StatsEvent stats = (StatsEvent) iterator.next();
                    // An event is kept as soon as its description, action label or source label
                    // contains the pattern; otherwise its extras are searched.
                    if (stats.getDescription(this.context).toLowerCase().contains(filterPattern)
                            || stats.getActionLabel(this.context).toLowerCase().contains(filterPattern)
                            || stats.getSourceLabel(this.context).toLowerCase().contains(filterPattern)) {
                        continue;
                    }

                    boolean foundInExtra = false;
                    // Each extra is matched by its JSON text, so a pattern can hit keys as well as
                    // values; the event is removed only when no extra matches.
                    for (JSONObject extra : stats.extras) {
                        if (extra.toString().toLowerCase().contains(filterPattern)) {
                            foundInExtra = true;
                            break;
                        }
                    }
                    if (!foundInExtra) iterator.remove();
                }
            }
            results.count = filteredList.size();
            results.values = filteredList;
            return results;
        }

        @Override
        public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //noinspection unchecked
            ChronicAdapter.this.displayedItems.clear();
            // Android runs performFiltering off the main thread and this method on it, so the
            // displayed list, the header and the view all change together on the UI thread.
            ChronicAdapter.this.displayedItems.addAll((ArrayList<StatsEvent>) filterResults.values);
            updateHeader(ChronicAdapter.this.displayedItems);
            ChronicAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public final EntryViewHolder onCreateViewHolder(RecyclerView parent) {
        return new EntryViewHolder(parent);
    }

    /**
     * A null list leaves the header null. Otherwise the title is the history string and the
     * subtitle is a plural count; three events, for example, give the result_x_items form for
     * quantity 3.
     */
    public final void updateHeader(ArrayList<StatsEvent> displayedEntries) {
        Header header = null;
        if (displayedEntries != null) {
            int size = displayedEntries.size();
            String name = this.context.getResources().getString(R.string.history);
            String totals = this.context.getResources().getQuantityString(R.plurals.result_x_items, size, size);
            header = new Header(name, totals);
        }
        this.header = header;
    }

    public static class EntryViewHolder extends BaseViewHolder implements Bindable<Object> {
        public static final int VIEW_TYPE = 0;

        @BindView(R.id.action) TextView action;
        @BindView(R.id.source) TextView source;
        @BindView(R.id.date) TextView date;
        @BindView(R.id.extras) TextView extra;
        @BindView(R.id.info) View info;

        public EntryViewHolder(RecyclerView parent) {
            super(R.layout.statistics_adapter_statshistory, parent);
            ButterKnife.bind(this, this.itemView);
        }

        @Override
        public final void bind(Object object) {
            StatsEvent entry = (StatsEvent) object;

            String actionDescription = entry.getActionLabel(this.getContext());
            this.action.setText(actionDescription);
            // Rows whose event has no action label hide the action line instead of leaving it
            // blank.
            this.action.setVisibility(TextUtils.isEmpty(actionDescription) ? View.GONE : View.VISIBLE);
            this.source.setText(entry.getSourceLabel(this.getContext()));

            String entryDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(entry.timestamp);
            this.extra.setText(entry.getDescription(this.getContext()));
            this.date.setText(entryDate);

            // Holders are reused for other events, so the listeners are cleared when there are no
            // extras; otherwise a previous event's click handler would stay attached.
            if (entry.extras.isEmpty()) {
                info.setOnClickListener(null);
                itemView.setOnClickListener(null);
                info.setVisibility(View.GONE);
            } else {
                ChronicEntryClickListener listener = new ChronicEntryClickListener(this, entry);
                info.setOnClickListener(listener);
                itemView.setOnClickListener(listener);
                info.setVisibility(View.VISIBLE);
            }
        }
    }
}
