/*
 * On confirm, it reads the editor's data and, if there is any, puts it into the box adapter's
 * items. When an existing item is being edited, the entry at index is removed first. Null data
 * leaves the list untouched.
 */
package app.entrybox;

import android.content.DialogInterface;

import eu.lorvebex.sdn.ui.entrybox.EntryAdapter;
import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;

public final class ReplaceEntryClickListener implements DialogInterface.OnClickListener {
    public final EntryDataEditor entryBox;
    public final Object oldItem;
    public final int index;

    public ReplaceEntryClickListener(EntryDataEditor entryDataEditor, Object oldItem, int index) {
        this.entryBox = entryDataEditor;
        this.oldItem = oldItem;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EntryDataEditor entryBox = this.entryBox;
        Object data = entryBox.getData();
        if (data != null) {
            Object oldItem = this.oldItem;
            // oldItem only signals edit versus add; the removal itself uses index, not oldItem.
            if (oldItem != null) {
                EntryAdapter entryAdapter = entryBox.box.adapter;
                Object item = entryAdapter.getItem(this.index);
                entryAdapter.items.remove(item);
            }
            // Added after the removal, so an edit replaces the old entry rather than duplicating
            // it.
            entryBox.box.adapter.items.add(data);
            entryBox.box.adapter.notifyDataSetChanged();
        }
    }
}
