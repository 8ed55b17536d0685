/*
 * Base class for editors that open an AlertDialog over a view built by the subclass, to add,
 * replace or remove an entry of the EntryBox it is attached to. The box field must be set through
 * EntryBox.setDataEditor before getContext or showDialog is called.
 */
package eu.lorvebex.sdn.ui.entrybox;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import eu.lorvebex.sdn.R;

import app.entrybox.EntryBoxShowListener;
import app.entrybox.RemoveEntryClickListener;
import app.entrybox.ReplaceEntryClickListener;

public abstract class EntryDataEditor<DataT> implements EntryBox.DataEditor<DataT> {
    public EntryBox<DataT> box;
    public AlertDialog dialog;
    public DataT data;

    public final Context getContext() {
        // Throws a NullPointerException if no box has been attached.
        return this.box.getContext();
    }

    abstract public View createView();

    abstract public DataT getData();

    // Shows the add/edit dialog; existing entries also get a remove button
    public final void showDialog(int position, DataT data) {
        // Stored before createView runs, so the subclass can read the entry being edited.
        this.data = data;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.box.getContext());
        builder.setView(createView());
        CharSequence title = this.box.title.getText();
        builder.setTitle(title);
        // A null entry means adding, so the button says add; a non-null entry says edit, and the
        // position is handed to the listener.
        builder.setPositiveButton(data != null ? R.string.button_edit : R.string.button_add, new ReplaceEntryClickListener(this, data, position));
        if (data != null) {
            builder.setNeutralButton(R.string.button_remove, new RemoveEntryClickListener(this, position));
        }
        // Kept in a field so other code can reach the dialog's buttons after show(), as
        // RegexWatcher does with getButton(-1).
        this.dialog = builder.create();
        this.dialog.setOnShowListener(new EntryBoxShowListener(this));
        this.dialog.show();
    }

    public boolean isSame(DataT newDataT, DataT oldDataT) {
        // A null new value is never the same, even when the old value is also null; otherwise
        // equals() decides.
        return newDataT != null && newDataT.equals(oldDataT);
    }
}
