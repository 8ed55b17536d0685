/*
 * Feeds the storage analyzer list: a flat list of FileItem entries, optionally preceded by one
 * summary header row whose presence and count come from the HeaderController. getItemViewType maps
 * the header position to type 0, RootItem entries to 1 and everything else to 2.
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Every position
 * lookup subtracts header.getHeaderCount(), so list indices and adapter positions differ by that
 * count, while task results reach the header through onResult.
 */
package eu.lorvebex.sdn.biggest.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biggest.DirectoryItem;
import biggest.FileItem;
import biggest.RootItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.ProgressBackground;

import core.task.StorageFile;

import app.image.AppRequestBuilder;
import app.image.AppRequestManager;
import app.image.ComponentRegistry;
import app.image.ImageViewTarget;

import listheader.HeaderController;

import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.Bindable;
import app.selection.DataAdapter;
import selection.ItemProvider;
import app.selection.SelectableAdapter;

import upgrade.Upgrade;

import util.LocaleUtils;

import app.worker.TaskResult;

import java.util.ArrayList;

public final class BiggestAdapter extends DataAdapter<BaseViewHolder> implements SelectableAdapter, AppListAdapter, ItemProvider {
    /**
     * Raw list that BiggestFragment clears and refills directly; entries are cast to FileItem,
     * RootItem or DirectoryItem on read, so any other object stored here fails when it is bound.
     */
    public final ArrayList items = new ArrayList<>();
    public final HeaderController header;
    public final OnItemActionListener listener;

    public BiggestAdapter(Context context, OnItemActionListener listener) {
        super(context);
        this.listener = listener;
        this.header = new HeaderController(this);
    }

    /**
     * Row for a storage root: it shows the label, used and capacity sizes with a fill bar, the
     * path, and notes for root access and read-only mounts.
     */
    public static class RootItemVH extends BaseViewHolder implements Bindable<RootItem> {
        @BindView(R.id.name) TextView name;
        @BindView(R.id.path) TextView path;
        @BindView(R.id.size) TextView size;
        @BindView(R.id.extra) TextView extra;
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.progress_background) ProgressBackground progressBackground;
        @BindView(R.id.info) View infoButton;
        public final OnItemActionListener listener;

        public RootItemVH(RecyclerView parent, OnItemActionListener listener) {
            super(R.layout.storageanalyzer_main_adapter_rootitem, parent);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void bind(RootItem item) {
            name.setText(item.getLabel(getContext()));

            long used = item.storageInfo.getUsed();
            long capacity = item.storageInfo.capacity;
            size.setText(String.format("%s / %s",
                    getResources().getString(R.string.x_size_used, Formatter.formatShortFileSize(getContext(), used)),
                    getResources().getString(R.string.x_size_capacity, Formatter.formatShortFileSize(getContext(), capacity))
            ));
            // The bar is used divided by capacity, computed in float; for example 30 GB used of
            // 120 GB gives 0.25.
            progressBackground.setProgress((float) used / (float) capacity);

            path.setText(item.file.getPath());

            // extra is reset first because holders are recycled. Each flag then appends its text,
            // joined by " & " when both apply, and the view is hidden when nothing was added.
            extra.setText(null);
            if (item.ready)
                extra.setText(R.string.root_required);
            if (item.storage.mount.options.contains("ro")) {
                if (extra.getText().length() > 0)
                    extra.append(" & ");
                extra.append(getResources().getString(R.string.read_only));
            }
            extra.setVisibility(extra.getText().length() == 0 ? View.GONE : View.VISIBLE);

            // The ready flag disables the row and picks the locked icon; the same flag added the
            // root-required text above.
            itemView.setEnabled(!item.ready);
            icon.setImageResource(item.ready ? R.drawable.ic_sd_storage_locked_white_24dp : R.drawable.ic_sd_storage_white_24dp);

            // A new listener on each bind captures the current item, so a recycled holder never
            // reports the previous one.
            infoButton.setOnClickListener(new ItemActionClickListener(this, item, ItemActionClickListener.TYPE_ROOT));
        }
    }

    /**
     * Row for an entry below a root: it shows a preview image, name, size and share bar, plus a
     * child count for directories.
     */
    public static class FileItemVH extends BaseViewHolder implements Bindable<DirectoryItem> {
        @BindView(R.id.preview_image) ImageView icon;
        @BindView(R.id.preview_placeholder) View placeholder;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.size) TextView size;
        @BindView(R.id.children) TextView children;
        @BindView(R.id.progress_background) ProgressBackground progressBackground;
        @BindView(R.id.info) View infoButton;

        public final OnItemActionListener listener;

        public FileItemVH(RecyclerView parent, OnItemActionListener listener) {
            super(R.layout.storageanalyzer_main_adapter_fileitem, parent);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void bind(DirectoryItem item) {
            AppRequestManager requests = LocaleUtils.requestManager(getContext());
            // The image request key is the file plus the storage analyzer flag. It goes into a
            // target that handles both the icon and the placeholder, and then into the icon
            // itself.
            ComponentRegistry key = new ComponentRegistry(item.file);
            key.add(Upgrade.STORAGE_ANALYZER);
            AppRequestBuilder<Drawable> builder = requests.loadDrawable(key);
            ImageViewTarget target = new ImageViewTarget(this.icon, this.placeholder);
            builder.intoTarget(target);
            builder.into(this.icon);

            StorageFile storageFile = item.file;
            // Preview clicks are wired only for previewable files; otherwise the listener is set
            // to null so a recycled holder drops the old one.
            icon.setOnClickListener(storageFile.isPreviewable() ? new ItemActionClickListener(this, item, ItemActionClickListener.TYPE_PREVIEW) : null);

            name.setText(item.getLabel(getContext()));
            // A size label supplied by the file takes precedence over the formatted cachedSize2.
            size.setText(storageFile.hasSizeLabel() ? storageFile.getSizeLabel() : Formatter.formatShortFileSize(getContext(), item.cachedSize2));
            // The bar shows cachedSize2 as a share of childrenSize; for example 200 MB of 800 MB
            // gives 0.25. A zero childrenSize fills the bar completely instead of dividing.
            progressBackground.setProgress((item.childrenSize == 0) ? 1.0f : (float) item.cachedSize2 / (float) item.childrenSize);

            infoButton.setOnClickListener(new ItemActionClickListener(this, item, ItemActionClickListener.TYPE_INFO));

            if (storageFile.isDirectory()) {
                // cachedSize serves as the item count here. It is narrowed to int to choose the
                // plural form, while the full long value is the number shown.
                children.setText(getQuantityString(R.plurals.result_x_items, (int) item.cachedSize, item.cachedSize));
                children.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the view's space in the row layout.
                children.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Header row showing the item count and total size; it has no bind method and is filled by
     * onBindViewHolder.
     */
    public static class SummaryVH extends BaseViewHolder {
        @BindView(R.id.primary_text) TextView primary;
        @BindView(R.id.secondary_text) TextView secondary;

        public SummaryVH(RecyclerView parent) {
            super(R.layout.storageanalyzer_main_adapter_header, parent);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // The cast throws for non-FileItem objects. An unknown item gives indexOf -1, so the
        // result becomes getHeaderCount() - 1; for example, with one header that is 0.
        return items.indexOf((FileItem) object) + header.getHeaderCount();
    }

    @Override
    public final void onResult(TaskResult<?> result) {
        header.update(result);
    }

    @Override
    public final boolean isSelectable(int position) {
        // The header position maps to a null item, so only real entries are selectable.
        return getItem(position) != null;
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final int getItemCount() {
        // Header rows are counted too; for example, 5 items with one header gives 6.
        return items.size() + header.getHeaderCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // These type numbers must match the values onCreateViewHolder tests.
        if (position == 0 && header.hasHeader()) return 0;
        FileItem item = getItem(position);
        if (item instanceof RootItem) return 1;
        return 2;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof SummaryVH) {
            SummaryVH summaryVH = (SummaryVH) baseViewHolder;
            TaskResult<?> result = header.result;
            // The summary appears only when the first entry is a DirectoryItem; otherwise,
            // including when the list is empty, the row is hidden but still occupies its position.
            if (items.size() > 0 && items.get(0) instanceof DirectoryItem) {
                summaryVH.itemView.setVisibility(View.VISIBLE);
                // The total is the sum of getSize over every entry; for example, 100 MB and 50 MB
                // show as 150 MB used.
                long total = 0;
                for (Object child : items) {
                    total += ((FileItem) child).getSize();
                }
                summaryVH.primary.setText(summaryVH.getQuantityString(R.plurals.result_x_items, items.size(), items.size()));
                summaryVH.secondary.setText(summaryVH.getResources().getString(R.string.x_size_used, Formatter.formatShortFileSize(summaryVH.getContext(), total)));
            } else {
                summaryVH.itemView.setVisibility(View.GONE);
            }
        } else if (baseViewHolder instanceof RootItemVH) {
            RootItemVH rootItemVH = (RootItemVH) baseViewHolder;
            rootItemVH.bind((RootItem) getItem(position));
        } else {
            FileItemVH fileItemVH = (FileItemVH) baseViewHolder;
            fileItemVH.bind((DirectoryItem) getItem(position));
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int position, RecyclerView parent) {
        // The value named position is compared with the view types from getItemViewType: 0 builds
        // the summary, 1 a root row, and anything else a file row.
        if (position == 0) return new SummaryVH(parent);
        OnItemActionListener listener = this.listener;
        if (position == 1) return new RootItemVH(parent, listener);
        return new FileItemVH(parent, listener);
    }

    @Override
    public final FileItem getItem(int position) {
        // Returns null for the header position; otherwise the header count is subtracted, so
        // adapter position 3 with one header reads items.get(2).
        if (header.hasHeader() && position == 0) return null;
        return (FileItem) items.get(position - header.getHeaderCount());
    }

    /**
     * Empty interface; ItemActionClickListener casts the holder's listener to BiggestFragment to
     * reach showItemDialog, so any other implementation fails that cast on info or root clicks.
     */
    public interface OnItemActionListener {}
}
