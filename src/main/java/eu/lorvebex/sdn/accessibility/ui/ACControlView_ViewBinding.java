/*
 * Wires the child views of an inflated layout into the fields of an ACControlView, and later
 * clears them. The constructor looks up each view by id under the source view and stores it on the
 * target. unbind drops the target reference and nulls the same fields, and may run only once per
 * binding.
 */
package eu.lorvebex.sdn.accessibility.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import eu.lorvebex.sdn.R;

public final class ACControlView_ViewBinding implements Unbinder
{
	public ACControlView target;

	public ACControlView_ViewBinding(ACControlView target, View source)
	{
		this.target = target;

		target.mascot = source.findViewById(R.id.mascot);
		target.cancelBox = source.findViewById(R.id.cancelbox);
		// An id that is found but belongs to another view type fails here with a
		// ClassCastException.
		target.primary = (TextView) source.findViewById(R.id.primary);
		target.secondary = (TextView) source.findViewById(R.id.secondary);
		target.progressBar = (ProgressBar) source.findViewById(R.id.progress_bar);
		target.counter = (TextView) source.findViewById(R.id.progress_counter);
		target.workingAnimation = (LottieAnimationView) source.findViewById(R.id.working_animation);
		target.workingOverlay = source.findViewById(R.id.working_overlay);
	}

	@Override
	public void unbind()
	{
		ACControlView target = this.target;
		// A second unbind finds target already null and throws, so callers must unbind exactly
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mascot = null;
		target.cancelBox = null;
		target.primary = null;
		target.secondary = null;
		target.progressBar = null;
		target.counter = null;
		target.workingAnimation = null;
		target.workingOverlay = null;
	}
}
