/*
 * Dialog click handler that deletes the entry at a fixed index from the adapter of the editor's
 * box, then refreshes the list.
 */
package app.entrybox;

import android.content.DialogInterface;

import eu.lorvebex.sdn.ui.entrybox.EntryAdapter;
import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;

public final class RemoveEntryClickListener implements DialogInterface.OnClickListener {
    public final EntryDataEditor entryBox;
    public final int index;

    public RemoveEntryClickListener(EntryDataEditor entryDataEditor, int index) {
        this.entryBox = entryDataEditor;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EntryDataEditor entryBox = this.entryBox;
        EntryAdapter entryAdapter = entryBox.box.adapter;
        Object item = entryAdapter.getItem(this.index);
        // The item is looked up by position but removed by value from items.
        entryAdapter.items.remove(item);
        // Without this the list view keeps showing the removed entry.
        entryBox.box.adapter.notifyDataSetChanged();
    }
}
