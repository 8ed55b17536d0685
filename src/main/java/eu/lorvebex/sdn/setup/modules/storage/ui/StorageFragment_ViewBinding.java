/*
 * Fills StorageFragment's six bound view fields by ID from the inflated view and nulls them again
 * on unbind. One instance serves one binding: unbind clears target, so a later call fails fast.
 */
package eu.lorvebex.sdn.setup.modules.storage.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class StorageFragment_ViewBinding implements Unbinder {

    public StorageFragment target;

    public StorageFragment_ViewBinding(StorageFragment storageFragment, View view) {
        this.target = storageFragment;
        // A cast to the wrong widget type throws ClassCastException; an ID missing from the layout
        // leaves the field null.
        storageFragment.explanation = (TextView) view.findViewById(R.id.permission_text);
        storageFragment.icon = (ImageView) view.findViewById(R.id.icon);
        storageFragment.primaryLabel = (TextView) view.findViewById(R.id.primary_label);
        storageFragment.secondaryLabel = (TextView) view.findViewById(R.id.secondary_label);
        storageFragment.permissionBox = view.findViewById(R.id.permission_box);
        storageFragment.grantAccess = (Button) view.findViewById(R.id.grant_access);
    }

    @Override
    public final void unbind() {
        final StorageFragment target = this.target;
        if (target == null) {
            // Guards against a second unbind on the same binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so a repeated call hits the guard even
        // if nulling a field failed.
        this.target = null;

        target.explanation = null;
        target.icon = null;
        target.primaryLabel = null;
        target.secondaryLabel = null;
        target.permissionBox = null;
        target.grantAccess = null;
    }
}
