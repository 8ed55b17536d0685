/*
 * Binds the seven RestoreFragment view fields by id from the inflated layout: three containers,
 * three actions and the account description. On unbind it clears all seven.
 */
package eu.lorvebex.sdn.main.ui.upgrades.restore;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class RestoreFragment_ViewBinding implements Unbinder {
	public RestoreFragment target;

	public RestoreFragment_ViewBinding(RestoreFragment target, View source) {
		this.target = target;
		target.restoreIAPContainer = source.findViewById(R.id.restore_iap_container);
		target.restoreIAPAction = source.findViewById(R.id.restore_iap_action);
		target.restoreUnlockerContainer = source.findViewById(R.id.restore_unlocker_container);
		// restoreGPlayAction takes the restore_unlocker_action view, so its name and its id
		// differ; go by the id when changing the layout.
		target.restoreGPlayAction = source.findViewById(R.id.restore_unlocker_action);
		target.restoreAccountContainer = source.findViewById(R.id.restore_account_container);
		target.restoreAccountAction = source.findViewById(R.id.restore_account);
		target.restoreAccountDescription = (TextView) source.findViewById(R.id.restore_account_description);
	}

	@Override
	public final void unbind() {
		RestoreFragment binding = this.target;
		if (binding == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling target first means a second unbind fails at the check above instead of writing
		// to a detached fragment.
		this.target = null;
		binding.restoreIAPContainer = null;
		binding.restoreIAPAction = null;
		binding.restoreUnlockerContainer = null;
		binding.restoreGPlayAction = null;
		binding.restoreAccountContainer = null;
		binding.restoreAccountAction = null;
		binding.restoreAccountDescription = null;
	}
}
