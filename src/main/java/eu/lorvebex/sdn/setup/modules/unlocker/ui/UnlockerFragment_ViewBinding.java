/*
 * Fills UnlockerFragment's three bound view fields by ID from the inflated view and nulls them on
 * unbind; after unbind the instance cannot be used again.
 */
package eu.lorvebex.sdn.setup.modules.unlocker.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class UnlockerFragment_ViewBinding implements Unbinder {

    public UnlockerFragment target;

    public UnlockerFragment_ViewBinding(UnlockerFragment unlockerFragment, View view) {
        this.target = unlockerFragment;
        // The casts throw ClassCastException if an ID refers to a different widget type.
        unlockerFragment.currentVersion = (TextView) view.findViewById(R.id.current_version);
        unlockerFragment.requiredVersion = (TextView) view.findViewById(R.id.required_version);
        unlockerFragment.updateUnlocker = (Button) view.findViewById(R.id.update_unlocker);
    }

    @Override
    public final void unbind() {
        final UnlockerFragment target = this.target;
        if (target == null) {
            // A second unbind is rejected because target was already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.currentVersion = null;
        target.requiredVersion = null;
        target.updateUnlocker = null;
    }
}
