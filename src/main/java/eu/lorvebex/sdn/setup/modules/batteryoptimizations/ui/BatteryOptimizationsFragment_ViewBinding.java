/*
 * Fills the three view fields of BatteryOptimizationsFragment by looking each id up in the
 * inflated view, and unbind nulls them and the target so the fragment no longer holds those views.
 */
package eu.lorvebex.sdn.setup.modules.batteryoptimizations.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class BatteryOptimizationsFragment_ViewBinding implements Unbinder {
    public BatteryOptimizationsFragment target;

    public BatteryOptimizationsFragment_ViewBinding(BatteryOptimizationsFragment fragment, View view) {
        this.target = fragment;
        fragment.explanation = view.findViewById(R.id.permission_text);
        fragment.permissionBox = view.findViewById(R.id.permission_box);
        fragment.grantAccess = view.findViewById(R.id.grant_access);
    }

    @Override
    public final void unbind() {
        BatteryOptimizationsFragment fragment = this.target;
        if (fragment != null) {
            this.target = null;
            fragment.explanation = null;
            fragment.permissionBox = null;
            fragment.grantAccess = null;
            return;
        }
        // A second unbind finds target already null and throws IllegalStateException.
        String str = "Bindings already cleared.";
        throw new IllegalStateException(str);
    }
}
