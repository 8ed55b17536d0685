/*
 * Binds SetupActivity's toolbar and next button to views found under the given root view, and
 * clears both on unbind. The target reference is nulled on the first unbind, so a second call
 * throws.
 */
package eu.lorvebex.sdn.setup.core.ui;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class SetupActivity_ViewBinding implements Unbinder {
    public SetupActivity target;

    public SetupActivity_ViewBinding(SetupActivity target, View source) {
        this.target = target;

        target.toolbar = (Toolbar) (source.findViewById(R.id.toolbar));
        // The next field is bound to the view with id finish_step.
        target.next = (Button) (source.findViewById(R.id.finish_step));
    }

    @Override
    public final void unbind() {
        SetupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.next = null;
    }
}
