/*
 * Fills the three view fields of a DonateAdapter.ViewHolder by looking up their ids in the row
 * view, and on unbind clears them so the holder drops those views.
 */
package eu.lorvebex.sdn.main.ui.upgrades.donation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class DonateAdapter$ViewHolder_ViewBinding implements Unbinder {
	public DonateAdapter.ViewHolder target;

	public DonateAdapter$ViewHolder_ViewBinding(DonateAdapter.ViewHolder target, View source) {
		this.target = target;
		target.icon = (ImageView) source.findViewById(R.id.icon);
		target.primary = (TextView) source.findViewById(R.id.primary);
		target.secondary = (TextView) source.findViewById(R.id.secondary);
	}

	@Override
	public final void unbind() {
		DonateAdapter.ViewHolder binding = this.target;
		if (binding == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target before the fields makes a second unbind call fail at the null check
		// above.
		this.target = null;
		binding.icon = null;
		binding.primary = null;
		binding.secondary = null;
	}
}
