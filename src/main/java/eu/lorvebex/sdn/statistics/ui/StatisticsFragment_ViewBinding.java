/*
 * Binds and clears the two StatisticsFragment view fields; unbind works once, because target is
 * nulled before the fields.
 */
package eu.lorvebex.sdn.statistics.ui;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class StatisticsFragment_ViewBinding implements Unbinder {
	public StatisticsFragment target;

	public StatisticsFragment_ViewBinding(StatisticsFragment fragment, View source) {
		this.target = fragment;
		fragment.chartContainer = (ViewGroup) source.findViewById(R.id.chart_container);
		fragment.blackOut = source.findViewById(R.id.blackout);
	}

	@Override
	public final void unbind() {
		StatisticsFragment fragment = this.target;
		if (fragment == null) {
			// A repeated unbind ends here, since target was set to null on the first call.
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;
			fragment.chartContainer = null;
			fragment.blackOut = null;
		}
	}
}
