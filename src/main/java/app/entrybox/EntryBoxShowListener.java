/*
 * Runs when the editor's dialog appears. It enables the positive button only when getData returns
 * non-null data that isSame judges different from the editor's data field.
 */
package app.entrybox;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;

public final class EntryBoxShowListener implements DialogInterface.OnShowListener {
    public final EntryDataEditor entryBox;

    public EntryBoxShowListener(EntryDataEditor entryDataEditor) {
        this.entryBox = entryDataEditor;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        EntryDataEditor entryBox = this.entryBox;
        Object data = entryBox.getData();
        boolean enabled = false;
        if (data != null && !entryBox.isSame(entryBox.data, data)) {
            enabled = true;
        }
        AlertDialog dialog = entryBox.dialog;
        // -1 is DialogInterface.BUTTON_POSITIVE; a null result from getData keeps it disabled
        // without ever calling isSame.
        dialog.getButton(-1).setEnabled(enabled);
    }
}
