/*
 * Feeds database entries into a selectable recycler list and narrows them by text and by state.
 * setItems keeps a full copy in items and also hands the list to the base adapter. DatabaseFilter
 * reads from that full copy and writes its matches into the base adapter's data, so a narrow
 * filter never drops entries for good. DatabasesViewHolder turns one Database into a row: an app
 * icon, an owner label, the file name, a formatted size, a colored result for the processing
 * state, and a details text behind the info button.
 */
package eu.lorvebex.sdn.databases.ui;

import colors.ColorResolver;
import util.LocaleUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.apps.IpcFunnel;
import app.databases.Database;
import app.image.AppRequestBuilder;
import app.image.AppRequestManager;
import app.image.ImageViewTarget;
import app.selection.BaseViewHolder;
import app.selection.Bindable;
import app.selection.SelectableAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.modular.TaskResultListDataAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.StringUtils;

public final class DatabasesAdapter extends TaskResultListDataAdapter<Database> implements Filterable, SelectableAdapter {
    public final ActionListener actionListener;
    /**
     * Full, unfiltered copy of the entries. The filter and the fragment's count observer read from
     * here, while publishResults writes the matches into the base adapter's data.
     */
    public final ArrayList<Database> items = new ArrayList<>();
    /**
     * Created lazily by getFilter and then reused, so its constraint and states last across calls.
     */
    public DatabaseFilter filter;

    public DatabasesAdapter(Context context, DatabasesItemCallbacks actionListener) {
        super(context);
        this.actionListener = actionListener;
        setHasStableIds(true);
    }

    @Override
    public final boolean isSelectable(int index) {
        // Rows for which getItem returns null can't be selected.
        return getItem(index) != null;
    }

    @Override
    public final void setItems(List items) {
        // Cleared first, so a null list leaves items empty instead of keeping old entries; the
        // list is still passed to the base adapter as given, even when it is null.
        this.items.clear();

        if (items != null) {
            this.items.addAll(items);
        }

        super.setItems(items);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ((DatabasesViewHolder) holder).bind((Database) getItem(position));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView parent) {
        return new DatabasesViewHolder(parent, this.actionListener);
    }

    @Override
    public final DatabaseFilter getFilter() {
        if (this.filter == null) this.filter = new DatabaseFilter(this);

        return this.filter;
    }

    public interface ActionListener {}

    public static final class DatabaseFilter extends Filter {
        public final DatabasesAdapter adapter;
        public final ArrayList<Database.State> states = new ArrayList<>();
        public CharSequence constraint;

        public DatabaseFilter(DatabasesAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final FilterResults performFiltering(CharSequence constraint) {
            // Works on a copy of items, so the removals below touch neither the full list nor the
            // shown list. Android's Filter runs this method off the main thread.
            ArrayList allItems = new ArrayList(this.adapter.items);

            FilterResults result = new FilterResults();

            // Lower-cased once per run. Owner, package and path are lower-cased as well, so the
            // match ignores letter case.
            String constraintString = constraint != null ? constraint.toString().toLowerCase() : null;
            // A state test applies only when states holds exactly one value; with zero or several
            // values every state passes. Example: states = [FAILED] keeps only failed entries, and
            // states = [FRESH, FAILED] keeps all of them.
            Database.State state = this.states.size() == 1 ? (Database.State) this.states.iterator().next() : null;

            Iterator i = allItems.iterator();
            while (i.hasNext()) {
                Database entry = (Database) i.next();

                // Package names are joined with no separator, so a query can match across the seam
                // between two names: "a.b" and "c.d" become "a.bc.d", which contains "bc".
                StringBuilder packagesBuilder = new StringBuilder();
                Iterator appInfoEntry = entry.getPackages().iterator();
                while (appInfoEntry.hasNext()) {
                    packagesBuilder.append((String) appInfoEntry.next());
                }
                String packagesString = packagesBuilder.toString();

                // An entry stays when both the text test and the state test pass. The text test
                // passes for a null query, for any entry whose owner is null, or when the label,
                // the joined packages or the file path contains the query. Example: query "cache",
                // owner set, path "/data/x/cache.db", no state test: the entry is kept.
                if ((constraintString == null || entry.owner == null || entry.label.toLowerCase().contains(constraintString) || packagesString.toLowerCase().contains(constraintString) || entry.file.getPath().toLowerCase().contains(constraintString))
                        && (state == null || entry.state == state))
                    continue;

                // Iterator.remove drops the entry from the copy without causing a
                // ConcurrentModificationException in the loop.
                i.remove();
            }

            result.count = allItems.size();
            result.values = allItems;

            return result;
        }

        @Override
        public final void publishResults(CharSequence constraint, FilterResults results) {
            // Results with no values leave both the shown list and the stored constraint
            // unchanged.
            if (results.values == null) return;

            // Stored so the fragment can run the same query again later through
            // filter(constraint).
            this.constraint = constraint;

            this.adapter.data.clear();
            this.adapter.data.addAll((ArrayList) results.values);
            // A full refresh is used because a filter pass can add or remove any number of rows.
            this.adapter.notifyDataSetChanged();
        }
    }

    public static class DatabasesViewHolder extends BaseViewHolder implements Bindable<Database> {
        @BindView(R.id.preview_image)
        ImageView previewImage;
        @BindView(R.id.preview_placeholder)
        ProgressBar previewPlaceholder;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.owner)
        TextView owner;
        @BindView(R.id.size_before)
        TextView sizeBefore;
        @BindView(R.id.processing_result)
        TextView processingResult;
        @BindView(R.id.lock)
        ImageView lock;
        @BindView(R.id.info)
        View detailsButton;
        public final ActionListener actionListener;

        public DatabasesViewHolder(RecyclerView parent, ActionListener actionListener) {
            super(R.layout.databases_main_adapter_item, parent);
            this.actionListener = actionListener;
            // Binds after super has inflated itemView from the row layout, so the @BindView fields
            // are set before any bind call.
            ButterKnife.bind(this, this.itemView);
        }

        @Override
        public final void bind(Database itemData) {
            AppRequestManager glideApp = LocaleUtils.requestManager(getContext());
            // Only the first package supplies the icon, so getPackages() must not be empty; get(0)
            // throws on an empty list.
            Uri iconUri = StringUtils.iconUri((String) itemData.getPackages().get(0));
            AppRequestBuilder rb = (AppRequestBuilder) glideApp.as(Drawable.class);
            rb.loadUri(iconUri);
            rb.intoTarget(new ImageViewTarget(this.previewImage, this.previewPlaceholder));
            rb.into(this.previewImage);

            // The owner row shows the label when an owner is known, and the unknown text
            // otherwise.
            if (itemData.owner != null) {
                this.owner.setText(itemData.label);
            } else {
                this.owner.setText(R.string.unknown);
            }

            this.name.setText(itemData.file.getName());
            this.sizeBefore.setText(Formatter.formatShortFileSize(getContext(), itemData.getAge()));

            if (itemData.state == Database.State.PROCESSED) {
                this.processingResult.setVisibility(View.VISIBLE);
                this.processingResult.setTextColor(ColorResolver.getColor(getContext(), R.color.green));

                // The sign of duration picks the prefix, and its absolute value is formatted:
                // negative shows "+", positive shows "-", zero shows "+/-". Example: -2048 is
                // shown as "+" followed by the short format of 2048 bytes.
                long savingsInBytes = itemData.duration;

                int mode = Long.signum(savingsInBytes);

                if (mode == -1) {
                    savingsInBytes = savingsInBytes * -1;
                }

                this.processingResult.setText(Formatter.formatShortFileSize(getContext(), savingsInBytes));

                if (mode == -1) {
                    this.processingResult.setText((String.format("+%s", Formatter.formatShortFileSize(getContext(), savingsInBytes))));
                } else if (mode == +1) {
                    this.processingResult.setText((String.format("-%s", Formatter.formatShortFileSize(getContext(), savingsInBytes))));
                } else {
                    this.processingResult.setText((String.format("+/-%s", Formatter.formatShortFileSize(getContext(), savingsInBytes))));
                }
            } else if (itemData.state == Database.State.SKIPPED) {
                this.processingResult.setTextColor(ColorResolver.getColor(getContext(), R.color.teal));

                // A skipped entry whose message contains "collation" shows the not-possible text.
                // Every other skipped entry, including one with a null message, shows the running
                // tag.
                boolean isNotPossible = (itemData.message != null) && itemData.message.contains("collation");
                if (isNotPossible) {
                    this.processingResult.setText(getString(R.string.not_possible));
                } else {
                    this.processingResult.setText(getString(R.string.tag_running));
                }
                this.processingResult.setVisibility(View.VISIBLE);
            } else if (itemData.state == Database.State.FAILED) {
                this.processingResult.setVisibility(View.VISIBLE);
                this.processingResult.setText(getString(R.string.not_possible));
                this.processingResult.setTextColor(ColorResolver.getColor(getContext(), R.color.orange));
            } else {
                this.processingResult.setVisibility(View.INVISIBLE);
            }

            // The lock icon shows only when the file is not accessible.
            this.lock.setVisibility(itemData.accessible ? View.GONE : View.VISIBLE);

            StringBuilder detailsSb = new StringBuilder();

            // The details text lists each package as its app label, fetched through the IPC
            // funnel, followed by the name in parentheses. The size, the path and any message come
            // after that. A label request runs for every package on every bind.
            Iterator it = itemData.getPackages().iterator();
            while (it.hasNext()) {
                String packageName = (String) it.next();
                detailsSb.append(App.instance.getIPCFunnel().execute(new IpcFunnel.AppLabelRequest(packageName)));
                detailsSb.append("(").append(packageName).append(")\n");
            }
            // The details use the full formatFileSize, while the row uses the short form of the
            // same value.
            detailsSb.append(getString(R.string.size)).append(": ").append(Formatter.formatFileSize(getContext(), itemData.getAge())).append("\n\n");

            detailsSb.append(itemData.file.getPath());


            if (itemData.message != null) {
                detailsSb.append("\n\n").append(itemData.message);
            }

            // A new listener is set on every bind, so a recycled holder's button always acts on
            // the entry it shows now.
            this.detailsButton.setOnClickListener(new ItemMenuClickListener(
                    DatabasesViewHolder.this,
                    detailsSb,
                    itemData));
        }
    }
}
