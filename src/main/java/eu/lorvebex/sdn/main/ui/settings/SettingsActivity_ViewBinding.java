/*
 * Binds the settings activity's toolbar from a given view and clears it on unbind.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class SettingsActivity_ViewBinding implements Unbinder {
    public SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.toolbar = source.findViewById(R.id.toolbar);
    }

    @Override
    public final void unbind() {
        SettingsActivity target = this.target;
        // Unbinding twice throws because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
