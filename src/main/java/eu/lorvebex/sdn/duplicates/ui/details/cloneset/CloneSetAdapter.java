/*
 * Feeds the clone-set detail list. View type 0 becomes a header showing the set's checksum, total
 * size, file count and a preview of its first file, and every other type becomes a row showing one
 * duplicate file's path and modification time. Each holder attaches a CloneSetClickListener: mode
 * 1 on the header's preview image and mode 0 on a row's show-in-explorer view. The listener given
 * to the constructor is handed to each clone row so the click handler can reach the fragment
 * through it.
 */
package eu.lorvebex.sdn.duplicates.ui.details.cloneset;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.actions.DismissListener;
import app.image.AppRequestBuilder;
import app.image.ComponentRegistry;
import app.image.ImageViewTarget;
import holders.ItemViewHolder;
import util.LocaleUtils;
import app.ui.ItemListAdapter;
import app.selection.BaseViewHolder;
import app.selection.Bindable;

import core.task.StorageFile;

import duplicates.CloneSet;
import duplicates.HashedFile;

import eu.lorvebex.sdn.R;


import java.text.DateFormat;

public final class CloneSetAdapter extends ItemListAdapter<HashedFile> {
    public final CloneSetAdapterListener listener;

    public static class DuplicatesHeaderViewHolder extends ItemViewHolder implements Bindable {
        /**
         * Matches the view type that onCreateViewHolder turns into a header.
         */
        public static final int TYPE_HEADER = 0;

        @BindView(R.id.checksum)
        TextView checksum;
        @BindView(R.id.size)
        TextView size;
        @BindView(R.id.count)
        TextView fileCount;
        @BindView(R.id.preview_image)
        ImageView previewImage;
        @BindView(R.id.preview_placeholder)
        View previewPlaceholder;

        public DuplicatesHeaderViewHolder(RecyclerView parent) {
            super(R.layout.duplicates_details_cloneset_header, parent);
            ButterKnife.bind(this, itemView);
            // Clears the header row's click and long-click listeners, leaving the preview image's
            // own listener as the tap target in the header.
            setClickListener(null);
            setLongClickListener(null);
        }

        @Override
        public final void bind(Object dataset) {
            // The header is bound with the CloneSet object itself, not a HashedFile, so it must
            // sit at a position whose item is that set.
            CloneSet cloneSet = (CloneSet) dataset;
            checksum.setText(cloneSet.md5);
            size.setText(Formatter.formatFileSize(getContext(), cloneSet.getSize()));
            int cloneCount = cloneSet.cloneCount();
            // cloneCount both picks the plural form and fills the format argument; for example, 3
            // gives the plural text for three items.
            fileCount.setText(getQuantityString(R.plurals.result_x_items, cloneCount, Integer.valueOf(cloneCount)));

            // The preview comes from the first element of clones, so the set must hold at least
            // one clone; iterator().next() throws NoSuchElementException on an empty collection.
            AppRequestBuilder<Drawable> builder = LocaleUtils.requestManager(getContext()).loadDrawable(new ComponentRegistry((StorageFile) cloneSet.clones.iterator().next()));
            builder.intoTarget(new ImageViewTarget(previewImage, previewPlaceholder));
            AppRequestBuilder transformed = builder.centerCrop();
            transformed.into(previewImage);

            // Mode 1 makes the click listener show a file dialog for the set's first clone.
            previewImage.setOnClickListener(new CloneSetClickListener(this, cloneSet, 1));
        }
    }

    public static class CloneViewHolder extends ItemViewHolder implements Bindable {
        public final CloneSetAdapterListener listener;
        @BindView(R.id.path)
        TextView path;
        @BindView(R.id.last_modified)
        TextView lastModified;
        @BindView(R.id.show_in_explorer)
        View showInExplorer;

        public CloneViewHolder(RecyclerView parent, CloneSetAdapterListener listener) {
            super(R.layout.duplicates_details_adapter_clone, parent);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void bind(Object dataset) {
            HashedFile hashedFile = (HashedFile) dataset;
            path.setText(hashedFile.getPath());
            // Style 2 is DateFormat.MEDIUM for both date and time, formatted in the default
            // locale.
            lastModified.setText(DateFormat.getDateTimeInstance(2, 2).format(hashedFile.getLastModified()));
            // Mode 0 makes the click listener offer exclude and open-in-explorer for this file.
            showInExplorer.setOnClickListener(new CloneSetClickListener(this, hashedFile, 0));
        }
    }

    public interface CloneSetAdapterListener {
    }

    public CloneSetAdapter(Context context, DismissListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        // Type 0 gives the header, and any other view type builds a clone row.
        if (viewType == 0) {
            return new DuplicatesHeaderViewHolder(parent);
        }
        return new CloneViewHolder(parent, listener);
    }
}
