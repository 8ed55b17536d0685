/*
 * Copies each view of one list row into the matching field of a DatabasesViewHolder when built,
 * and clears those fields again on unbind. The holder's fields are usable from construction until
 * unbind, and read null after that.
 */
package eu.lorvebex.sdn.databases.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class DatabasesAdapter$DatabasesViewHolder_ViewBinding implements Unbinder {
    public DatabasesAdapter.DatabasesViewHolder target;

    /**
     * Each lookup runs against source, so every id must exist in the row layout the holder
     * inflates; findViewById returns null for an id it can't find, which would leave that field
     * null without failing here.
     */
    public DatabasesAdapter$DatabasesViewHolder_ViewBinding(DatabasesAdapter.DatabasesViewHolder target, View source) {
        this.target = target;

        target.previewImage = source.findViewById(R.id.preview_image);
        target.previewPlaceholder = source.findViewById(R.id.preview_placeholder);
        target.name = source.findViewById(R.id.name);
        target.owner = source.findViewById(R.id.owner);
        target.sizeBefore = source.findViewById(R.id.size_before);
        target.processingResult = source.findViewById(R.id.processing_result);
        target.lock = source.findViewById(R.id.lock);
        target.detailsButton = source.findViewById(R.id.info);
    }

    @Override
    public final void unbind() {
        DatabasesAdapter.DatabasesViewHolder viewHolder = this.target;
        // Calling unbind a second time throws, because the first call already set target to null.
        if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        else {
            this.target = null;

            viewHolder.previewImage = null;
            viewHolder.previewPlaceholder = null;
            viewHolder.name = null;
            viewHolder.owner = null;
            viewHolder.sizeBefore = null;
            viewHolder.processingResult = null;
            viewHolder.lock = null;
            viewHolder.detailsButton = null;
        }
    }
}
