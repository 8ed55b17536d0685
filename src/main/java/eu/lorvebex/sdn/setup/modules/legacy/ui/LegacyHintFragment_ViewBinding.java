/*
 * Copies the fragment's button and checkbox out of the inflated layout by id into its public
 * fields, and nulls them again on unbind.
 */
package eu.lorvebex.sdn.setup.modules.legacy.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class LegacyHintFragment_ViewBinding implements Unbinder {

    public LegacyHintFragment target;

    public LegacyHintFragment_ViewBinding(LegacyHintFragment target, View source) {
        this.target = target;

        target.showAction = source.findViewById(R.id.show_action);
        target.dontShowAgain = source.findViewById(R.id.dontshowagain);
    }

    @Override
    public void unbind() {
        LegacyHintFragment target = this.target;
        // Unbinding a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.showAction = null;
        target.dontShowAgain = null;
    }
}
