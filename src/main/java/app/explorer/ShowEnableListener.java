/*
 * When the dialog shows, sets its neutral button to the opposite of the flag: true disables the
 * button and false enables it.
 */
package app.explorer;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class ShowEnableListener implements DialogInterface.OnShowListener {

    /**
     * True leads to the neutral button being disabled, not enabled.
     */
    public final boolean enable;
    public final AlertDialog dialog;

    public ShowEnableListener(boolean enable, AlertDialog dialog) {
        this.enable = enable;
        this.dialog = dialog;
    }

    // -3 is the neutral button
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (this.enable) {
            AlertDialog alertDialog = this.dialog;
            alertDialog.getButton(-3).setEnabled(false);
            return;
        }

        AlertDialog alertDialog = this.dialog;
        alertDialog.getButton(-3).setEnabled(true);
    }
}
