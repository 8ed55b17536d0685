package eu.lorvebex.sdn.duplicates.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.dialog.SnackbarActionListener;
import app.image.AppRequestBuilder;
import app.image.ComponentRegistry;
import app.image.ImageViewTarget;
import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.Bindable;
import app.selection.DataAdapter;
import app.selection.SelectableAdapter;
import duplicates.CloneSet;
import duplicates.HashedFile;
import eu.lorvebex.sdn.R;
import util.LocaleUtils;

/**
 * The duplicates list: each clone set as a section row, followed by a row for each of its files.
 * Only file rows can be selected; a section row offers the set's actions (select the copies to
 * delete, delete them, show the set's details, preview a file).
 */
public final class DuplicatesAdapter extends DataAdapter<BaseViewHolder> implements AppListAdapter<HashedFile>, SelectableAdapter, Filterable {
    /**
     * A section row shows a CloneSet and a clone row shows a HashedFile; getItemViewType tells
     * them apart by the item's class.
     */
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_CLONE = 1;

    /**
     * Every row: each CloneSet followed by its HashedFiles.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * The rows shown: those of items that pass the current filter text.
     */
    public final ArrayList<Object> filteredItems = new ArrayList<>();
    /**
     * One callback serves every section row the adapter creates.
     */
    public final Callback callback;
    /**
     * A single filter instance, so each run replaces the rows the last one published.
     */
    private final CloneFilter filter = new CloneFilter();

    public interface Callback {
        void onDeleteClick(CloneSet set);

        void onSelectClick(CloneSet set);

        /**
         * A tap on a set's row selects its copies to delete.
         */
        default void onItemClicked(CloneSet set) {
            onSelectClick(set);
        }
    }

    public DuplicatesAdapter(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Redraws the shown rows only; changes to items appear only after the filter runs again,
     * because the count and rows come from filteredItems.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * No sets at all, whatever the filter shows.
     */
    @Override
    public boolean isEmpty() {
        // A filter that hides every set still leaves this false.
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return filteredItems.get(position) instanceof CloneSet ? TYPE_SECTION : TYPE_CLONE;
    }

    /**
     * The file of a file row; null for a section row.
     */
    @Override
    public HashedFile getItem(int position) {
        Object item = filteredItems.get(position);
        return item instanceof HashedFile ? (HashedFile) item : null;
    }

    @Override
    public int getItemPosition(Object item) {
        // Searches the shown rows, so an item hidden by the filter gives -1.
        return filteredItems.indexOf(item);
    }

    @Override
    public boolean isSelectable(int position) {
        return getItemViewType(position) == TYPE_CLONE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        if (viewType == TYPE_SECTION) {
            return new SectionVH(parent, callback);
        }
        return new CloneVH(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((Bindable<Object>) holder).bind(filteredItems.get(position));
    }

    /**
     * A clone set's row: its preview, size and number of copies.
     */
    public static final class SectionVH extends BaseViewHolder implements Bindable<CloneSet> {
        public final Callback callback;
        public final TextView checksum;
        public final TextView size;
        public final TextView count;
        public final ImageView previewImage;
        public final View previewPlaceholder;
        public final View details;
        public final View delete;
        public CloneSet item;

        public SectionVH(RecyclerView parent, Callback callback) {
            super(R.layout.duplicates_main_adapter_section, parent);
            this.callback = callback;
            checksum = itemView.findViewById(R.id.checksum);
            size = itemView.findViewById(R.id.size);
            count = itemView.findViewById(R.id.count);
            previewImage = itemView.findViewById(R.id.preview_image);
            previewPlaceholder = itemView.findViewById(R.id.preview_placeholder);
            details = itemView.findViewById(R.id.details);
            delete = itemView.findViewById(R.id.delete);
            // The row's taps go to the set's actions, not to the list's item clicks.
            setClickListener(null);
            setLongClickListener(null);
        }

        @Override
        public void bind(CloneSet cloneSet) {
            item = cloneSet;
            checksum.setText(cloneSet.md5);
            size.setText(getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(getContext(), cloneSet.wastedBytes())));
            count.setText(getQuantityString(R.plurals.result_x_items, cloneSet.cloneCount(), cloneSet.cloneCount()));
            // The first file is the preview and the target of a preview tap; a set with no clones
            // would throw here.
            HashedFile first = cloneSet.clones.iterator().next();
            AppRequestBuilder<Drawable> builder = LocaleUtils.requestManager(getContext()).loadDrawable(new ComponentRegistry(first));
            builder.intoTarget(new ImageViewTarget(previewImage, previewPlaceholder));
            builder.into(previewImage);
            // The listeners are set again on every bind because holders are recycled, and each
            // listener must act on the set now shown.
            itemView.setOnClickListener(new SnackbarActionListener(6, this, callback));
            previewImage.setOnClickListener(new SnackbarActionListener(7, this, first));
            details.setOnClickListener(new SnackbarActionListener(8, this, cloneSet));
            delete.setOnClickListener(v -> callback.onDeleteClick(cloneSet));
        }
    }

    /**
     * A file's row: its path and when it was last changed.
     */
    public static final class CloneVH extends BaseViewHolder implements Bindable<HashedFile> {
        public final TextView path;
        public final TextView lastModified;

        public CloneVH(RecyclerView parent) {
            super(R.layout.duplicates_main_adapter_clone, parent);
            path = itemView.findViewById(R.id.path);
            lastModified = itemView.findViewById(R.id.last_modified);
        }

        @Override
        public void bind(HashedFile file) {
            path.setText(file.getPath());
            lastModified.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(file.lastModified()));
        }
    }

    /**
     * Keeps the sets of which a file's path holds the text (ignoring case), with all their files;
     * an empty text keeps every set.
     */
    public final class CloneFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null text counts as empty. Trimmed and lowercased with Locale.ROOT so the match
            // does not depend on the device language.
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            ArrayList<Object> result = new ArrayList<>();
            // Works on a copy because performFiltering runs on a worker thread while items may
            // change on the main thread.
            for (Object item : new ArrayList<>(items)) {
                // Skips the file rows: a kept set brings all its files along.
                if (!(item instanceof CloneSet)) {
                    continue;
                }
                CloneSet set = (CloneSet) item;
                boolean matches = query.isEmpty();
                for (HashedFile file : set.clones) {
                    // One matching path keeps the whole set with all its files. With the text
                    // "dcim", a set of "/sdcard/DCIM/a.jpg" and "/sdcard/b.jpg" keeps both rows.
                    matches |= file.getPath().toLowerCase(Locale.ROOT).contains(query);
                }
                if (matches) {
                    result.add(set);
                    result.addAll(set.clones);
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, so the shown rows change only here, together with the
            // redraw.
            filteredItems.clear();
            filteredItems.addAll((ArrayList<Object>) results.values);
            notifyDataSetChanged();
        }
    }
}
