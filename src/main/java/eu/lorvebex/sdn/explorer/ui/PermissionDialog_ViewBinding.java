/*
 * Wires the permission dialog's views into its fields and clears them again. The constructor looks
 * up one text view and nine check boxes by id inside the given root view, stores them straight
 * into the dialog's fields and keeps the dialog in target. unbind then nulls each of those fields
 * so the dialog no longer holds the views.
 */
package eu.lorvebex.sdn.explorer.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class PermissionDialog_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null, which is how a second unbind
     * is detected.
     */
    public PermissionDialog target;

    public PermissionDialog_ViewBinding(PermissionDialog permissionDialog, View view) {
        this.target = permissionDialog;
        // The check boxes that follow run owner, group, then other, each with read, write and
        // execute.
        permissionDialog.permissionDisplay = (TextView) view.findViewById(R.id.permission_display);
        permissionDialog.ownerRead = (CheckBox) view.findViewById(R.id.owner_read);
        permissionDialog.ownerWrite = (CheckBox) view.findViewById(R.id.owner_write);
        permissionDialog.ownerExecute = (CheckBox) view.findViewById(R.id.owner_execute);
        permissionDialog.groupRead = (CheckBox) view.findViewById(R.id.group_read);
        permissionDialog.groupWrite = (CheckBox) view.findViewById(R.id.group_write);
        permissionDialog.groupExecute = (CheckBox) view.findViewById(R.id.group_execute);
        permissionDialog.otherRead = (CheckBox) view.findViewById(R.id.other_read);
        permissionDialog.otherWrite = (CheckBox) view.findViewById(R.id.other_write);
        permissionDialog.otherExecute = (CheckBox) view.findViewById(R.id.other_execute);
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        PermissionDialog permissionDialog = this.target;
        if (permissionDialog == null) {
            // A second unbind throws here instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        permissionDialog.permissionDisplay = null;
        permissionDialog.ownerRead = null;
        permissionDialog.ownerWrite = null;
        permissionDialog.ownerExecute = null;
        permissionDialog.groupRead = null;
        permissionDialog.groupWrite = null;
        permissionDialog.groupExecute = null;
        permissionDialog.otherRead = null;
        permissionDialog.otherWrite = null;
        permissionDialog.otherExecute = null;
    }
}
