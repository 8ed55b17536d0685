/*
 * Fills three view fields of UsageStatsFragment by ID and nulls them on unbind; clearing target
 * first makes a repeated unbind throw.
 */
package eu.lorvebex.sdn.setup.modules.usagestats.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class UsageStatsFragment_ViewBinding implements Unbinder {

    public UsageStatsFragment target;

    public UsageStatsFragment_ViewBinding(UsageStatsFragment usageStatsFragment, View view) {
        this.target = usageStatsFragment;

        // The view is matched by ID alone, so the layout has to contain permission_text,
        // permission_box and grant_access for the fields to be non-null.
        usageStatsFragment.explanation = (TextView) view.findViewById(R.id.permission_text);
        usageStatsFragment.permissionBox = view.findViewById(R.id.permission_box);
        usageStatsFragment.grantAccess = (Button) view.findViewById(R.id.grant_access);
    }

    @Override
    public final void unbind() {
        final UsageStatsFragment target = this.target;
        if (target == null) {
            // Reached when unbind is called a second time on the same binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.explanation = null;
        target.permissionBox = null;
        target.grantAccess = null;
    }
}
