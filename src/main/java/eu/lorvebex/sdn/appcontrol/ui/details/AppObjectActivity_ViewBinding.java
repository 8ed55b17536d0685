/*
 * Assigns the activity's toolbar and working overlay from the given root view by id, and clears
 * them again on unbind.
 */
package eu.lorvebex.sdn.appcontrol.ui.details;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class AppObjectActivity_ViewBinding implements Unbinder {
	public AppObjectActivity activity;

	public AppObjectActivity_ViewBinding(AppObjectActivity activity, View source) {

		this.activity = activity;

		activity.toolbar = source.findViewById(R.id.toolbar);
		activity.workingOverlay = source.findViewById(R.id.working_overlay);
	}

	@Override
	public final void unbind() {
		AppObjectActivity activity = this.activity;
		// Unbinding a second time throws, because the activity reference is already null.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		activity.toolbar = null;
		activity.workingOverlay = null;
	}
}
