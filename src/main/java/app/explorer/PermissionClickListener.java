/*
 * Passes a press on a PermissionDialog button to the dialog's listener as a permission result.
 * Action 0 reports true and any other action reports false, each with the dialog's current mode.
 * The listener is cast to FilterCallback, so a listener of another type makes the click throw
 * ClassCastException.
 */
package app.explorer;

import android.content.DialogInterface;

import app.filter.FilterCallback;
import eu.lorvebex.sdn.explorer.ui.PermissionDialog;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 means the granting button; any other value reports a denial.
     */
    public final int action;
    public final PermissionDialog dialog;

    public PermissionClickListener(PermissionDialog permissionDialog, int action) {
        this.action = action;
        this.dialog = permissionDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        PermissionDialog permissionDialog = this.dialog;
        switch (action) {
            case 0: {
                PermissionDialog.PermissionListener listener = permissionDialog.listener;
                // The mode is read at click time, so it reflects the dialog's state when pressed.
                int mode = permissionDialog.getMode();
                ((FilterCallback) listener).onPermissionResult(mode, true);
                return;
            }
            default: {
                PermissionDialog.PermissionListener listener = permissionDialog.listener;
                int mode = permissionDialog.getMode();
                ((FilterCallback) listener).onPermissionResult(mode, false);
                return;
            }
        }
    }
}
