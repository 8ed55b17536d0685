/*
 * Fills in the action container field of a DestructiveActionCard view holder from its item layout.
 * It also releases that field again through ButterKnife's Unbinder contract.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class DestructiveActionCard$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding set; unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    public DestructiveActionCard.ViewHolder target;

    public DestructiveActionCard$ViewHolder_ViewBinding(DestructiveActionCard.ViewHolder target, View source) {
        this.target = target;

        target.actionContainer = (ViewGroup) source.findViewById(R.id.action_container);
    }

    @Override
    public final void unbind() {
        DestructiveActionCard.ViewHolder target = this.target;
        // A repeated unbind fails here instead of quietly touching a holder that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionContainer = null;
    }
}
