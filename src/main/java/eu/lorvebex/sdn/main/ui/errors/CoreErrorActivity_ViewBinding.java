/*
 * Binding for the error activity. It fills the content container field from the given root view,
 * and unbind clears that field. A second unbind throws IllegalStateException.
 */
package eu.lorvebex.sdn.main.ui.errors;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class CoreErrorActivity_ViewBinding implements Unbinder {
    public CoreErrorActivity target;

    public CoreErrorActivity_ViewBinding(CoreErrorActivity target, View source) {
        this.target = target;

        target.container = (ViewGroup) source.findViewById(R.id.content_container);
    }

    @Override
    public final void unbind() {
        CoreErrorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.container = null;
    }
}
