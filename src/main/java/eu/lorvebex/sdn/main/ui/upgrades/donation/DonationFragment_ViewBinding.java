/*
 * Looks up the fragment's RecyclerView by id in the inflated layout. On unbind it nulls target
 * before clearing the field, so a second unbind throws IllegalStateException.
 */
package eu.lorvebex.sdn.main.ui.upgrades.donation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class DonationFragment_ViewBinding implements Unbinder {
	public DonationFragment target;

	public DonationFragment_ViewBinding(DonationFragment target, View source) {
		this.target = target;
		target.recyclerView = (RecyclerView) source.findViewById(R.id.recyclerview);
	}

	@Override
	public final void unbind() {
		DonationFragment binding = this.target;
		if (binding == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		binding.recyclerView = null;
	}
}
