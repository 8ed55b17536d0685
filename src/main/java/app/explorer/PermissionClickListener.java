package app.explorer;

import android.content.DialogInterface;

import eu.lorvebex.sdn.explorer.ui.PermissionDialog;

/**
 * Action 0 applies the chosen mode recursively; every other action applies it to the items alone.
 */
public final class PermissionClickListener implements DialogInterface.OnClickListener {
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
                int mode = permissionDialog.getMode();
                listener.onPermissionResult(mode, true);
                return;
            }
            default: {
                PermissionDialog.PermissionListener listener = permissionDialog.listener;
                int mode = permissionDialog.getMode();
                listener.onPermissionResult(mode, false);
                return;
            }
        }
    }
}
