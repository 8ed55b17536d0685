/*
 * Binds AccountFragment's view fields to the views of an inflated layout and later releases them.
 * The constructor looks up each field by id in the given root view. unbind clears the target
 * reference and all six bound fields, so it can succeed only once per binding.
 */
package eu.lorvebex.sdn.main.ui.upgrades.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class AccountFragment_ViewBinding implements Unbinder {
    public AccountFragment target;

    public AccountFragment_ViewBinding(AccountFragment accountFragment, View view) {
        this.target = accountFragment;
        accountFragment.keyInput = (TextView) view.findViewById(R.id.key_input);
        accountFragment.statusContainer = view.findViewById(R.id.status_container);
        accountFragment.userEmail = (TextView) view.findViewById(R.id.email);
        accountFragment.status = (TextView) view.findViewById(R.id.status);
        accountFragment.activateButton = view.findViewById(R.id.activate_action);
        accountFragment.activateProgress = view.findViewById(R.id.activate_progress);
    }

    @Override
    public final void unbind() {
        AccountFragment accountFragment = this.target;
        // A second unbind call throws, since target was set to null by the first.
        if (accountFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        accountFragment.keyInput = null;
        accountFragment.statusContainer = null;
        accountFragment.userEmail = null;
        accountFragment.status = null;
        accountFragment.activateButton = null;
        accountFragment.activateProgress = null;
    }
}
