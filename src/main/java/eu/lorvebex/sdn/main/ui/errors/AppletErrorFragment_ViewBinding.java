/*
 * ButterKnife-style binding for the applet error fragment. The constructor fills the fragment's
 * three view fields from the given root view. unbind clears them once and fails if it is called
 * again.
 */
package eu.lorvebex.sdn.main.ui.errors;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class AppletErrorFragment_ViewBinding implements Unbinder {
    public AppletErrorFragment target;

    /**
     * findViewById returns null when an id is absent, which leaves that field null. A view of the
     * wrong type throws ClassCastException.
     */
    public AppletErrorFragment_ViewBinding(AppletErrorFragment target, View source) {
        this.target = target;

        target.exitButton = (Button) source.findViewById(R.id.exit_button);
        target.errorMessage = (TextView) source.findViewById(R.id.error_message);
        target.extraDetails = (TextView) source.findViewById(R.id.extra_details);
    }

    @Override
    public final void unbind() {
        AppletErrorFragment target = this.target;
        // The target is cleared before the fields are, so a second unbind always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.exitButton = null;
        target.errorMessage = null;
        target.extraDetails = null;
    }
}
