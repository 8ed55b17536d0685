/*
 * Binding for the instant-apps error fragment. It sets the exit and show-apps button fields from
 * the root view, and unbind clears them.
 */
package eu.lorvebex.sdn.main.ui.errors;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class OreoInstantAppsFragment_ViewBinding implements Unbinder {
    public OreoInstantAppsFragment target;

    public OreoInstantAppsFragment_ViewBinding(OreoInstantAppsFragment target, View source) {
        this.target = target;

        target.exitButton = (Button) source.findViewById(R.id.exit_button);
        target.showApps = (Button) source.findViewById(R.id.show_apps);
    }

    @Override
    public final void unbind() {
        OreoInstantAppsFragment target = this.target;
        // The target is cleared first, so unbinding works only once and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        int i = 6 & 0;
        this.target = null;

        target.exitButton = null;
        target.showApps = null;
    }
}
