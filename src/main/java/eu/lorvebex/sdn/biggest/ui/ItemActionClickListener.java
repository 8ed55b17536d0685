/*
 * Click handler for adapter rows, created for each bound view and carrying the holder, the item
 * and an action code. Preview clicks open the file through AlertBuilder. Info clicks on file rows
 * and clicks on root rows ask the BiggestFragment behind the holder's listener to show the item
 * dialog. Action and holder must agree: preview and info expect a FileItemVH with a DirectoryItem,
 * and every other code expects a RootItemVH with a RootItem, or the casts fail.
 */
package eu.lorvebex.sdn.biggest.ui;

import android.view.View;

import biggest.DirectoryItem;
import biggest.FileItem;
import biggest.RootItem;

import app.core.AlertBuilder;

import app.selection.BaseViewHolder;

public final class ItemActionClickListener implements View.OnClickListener {

    public final int action;
    public final BaseViewHolder holder;
    public final FileItem item;

    public ItemActionClickListener(BaseViewHolder holder, FileItem item, int action) {
        this.action = action;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        FileItem item = this.item;
        BaseViewHolder holder = this.holder;
        switch (action) {
            case TYPE_PREVIEW:
                BiggestAdapter.FileItemVH vh = (BiggestAdapter.FileItemVH) holder;
                DirectoryItem directoryItem = (DirectoryItem) item;
                new AlertBuilder(vh.getContext()).forFile(directoryItem.file).show();
                break;
            case TYPE_INFO:
                BiggestAdapter.FileItemVH vh1 = (BiggestAdapter.FileItemVH) holder;
                DirectoryItem fileItem = (DirectoryItem) item;
                BiggestAdapter.OnItemActionListener listener = vh1.listener;
                // With a null listener an info click does nothing.
                if (listener != null) {
                    ((BiggestFragment) listener).showItemDialog(fileItem);
                }
                break;
            // Any code other than 0 and 1, including TYPE_ROOT, lands here.
            default:
                BiggestAdapter.RootItemVH vh2 = (BiggestAdapter.RootItemVH) holder;
                ((BiggestFragment) vh2.listener).showItemDialog((RootItem) item);
                break;
        }
    }

    static final int TYPE_PREVIEW = 0;
    static final int TYPE_INFO = 1;
    static final int TYPE_ROOT = 2;
}
