/*
 * Assigns ACSSetupFragment's three view fields from the inflated layout and nulls them on unbind.
 * The target reference is cleared on the first unbind, so a second call throws
 * IllegalStateException and leaves the fragment untouched. findViewById returns null for an id
 * missing from the layout, and that null is stored as it is.
 */
package eu.lorvebex.sdn.setup.modules.acs.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class ACSSetupFragment_ViewBinding implements Unbinder {
    public ACSSetupFragment target;

    public ACSSetupFragment_ViewBinding(final ACSSetupFragment target, final View source) {
        this.target = target;

        target.explanation = (TextView)(source.findViewById(R.id.permission_text));
        target.permissionBox = (View)(source.findViewById(R.id.permission_box));
        target.grantAccess = (Button)(source.findViewById(R.id.grant_access));
    }

    @Override
    public final void unbind() {
        final ACSSetupFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.explanation = null;
        target.permissionBox = null;
        target.grantAccess = null;
    }
}
