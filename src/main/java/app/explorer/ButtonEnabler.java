/*
 * Sets the dialog's positive button, when the dialog is shown, to enabled only if the fragment's
 * input field already holds text. Kind 0 reads that field from a NewItemDialog, and any other kind
 * reads it from a NameInputDialog.
 */
package app.explorer;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public final class ButtonEnabler implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final DialogFragment fragment;

    @Override
    public final void onShow(DialogInterface dialog) {
        // The fragment is cast by kind, so a fragment of the other type throws ClassCastException
        // here.
        if (kind == 0){
            NewItemDialog frag = (NewItemDialog) fragment;
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(frag.inputField.length() > 0);
        }
        else {
            NameInputDialog frag = (NameInputDialog) fragment;
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(frag.inputField.length() > 0);
        }
    }

    public ButtonEnabler(DialogFragment fragment, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final int kind;
}
