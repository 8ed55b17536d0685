/*
 * Opens an alert describing one storage file when a file row's preview image is clicked. It keeps
 * the holder and file it was created with.
 */
package eu.lorvebex.sdn.garbenex.ui.details.filter;

import android.view.View;

import app.core.AlertBuilder;

import core.task.StorageFile;

import holders.ItemViewHolder;

public final class PreviewClickListener implements View.OnClickListener {
    public final FilterAdapter.FileViewHolder viewHolder;
    public final StorageFile file;

    @Override
    public final void onClick(View v) {
        int fileViewType = FilterAdapter.FileViewHolder.FILE_VIEW_TYPE;
        ItemViewHolder fileViewHolder = viewHolder;
        // The context is read from the holder at click time, and a new dialog is built and shown
        // on each click.
        new AlertBuilder(fileViewHolder.getContext()).withFile(file).show();
    }

    public PreviewClickListener(FilterAdapter.FileViewHolder fileViewHolder, StorageFile file) {
        this.viewHolder = fileViewHolder;
        this.file = file;
    }
}
