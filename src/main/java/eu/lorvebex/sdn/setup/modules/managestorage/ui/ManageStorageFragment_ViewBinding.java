/*
 * Looks up the six views of the manage-storage fragment by id in the inflated layout and assigns
 * them to the fragment's public fields; unbind clears all six fields and the target reference.
 * findViewById returns null for an id absent from the layout, and the fragment later reports such
 * a field as uninitialized.
 */
package eu.lorvebex.sdn.setup.modules.managestorage.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class ManageStorageFragment_ViewBinding implements Unbinder {

    public ManageStorageFragment target;

    public ManageStorageFragment_ViewBinding(ManageStorageFragment target, View source) {
        this.target = target;

        target.explanation = source.findViewById(R.id.permission_text);
        target.icon = source.findViewById(R.id.icon);
        target.primaryLabel = source.findViewById(R.id.primary_label);
        target.secondaryLabel = source.findViewById(R.id.secondary_label);
        target.permissionBox = source.findViewById(R.id.permission_box);
        target.grantAccess = source.findViewById(R.id.grant_access);
    }

    @Override
    public void unbind() {
        ManageStorageFragment target = this.target;
        // Unbinding twice throws because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.explanation = null;
        target.icon = null;
        target.primaryLabel = null;
        target.secondaryLabel = null;
        target.permissionBox = null;
        target.grantAccess = null;
    }
}
