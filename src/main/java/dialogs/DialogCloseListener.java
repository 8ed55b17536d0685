package dialogs;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog.
 */
public final class DialogCloseListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogCloseListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whichever button was pressed, the dialog is dismissed and nothing else runs.
        dialog.dismiss();
    }
}
