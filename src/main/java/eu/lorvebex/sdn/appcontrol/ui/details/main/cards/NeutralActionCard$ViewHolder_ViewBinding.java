/*
 * Stores the action container view of a NeutralActionCard holder from its layout. It also clears
 * that view again under ButterKnife's Unbinder contract.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class NeutralActionCard$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Bound holder; set to null on the first unbind, after which unbind throws.
     */
    public NeutralActionCard.ViewHolder target;

    public NeutralActionCard$ViewHolder_ViewBinding(NeutralActionCard.ViewHolder target, View source) {
        this.target = target;

        target.actionContainer = (ViewGroup) source.findViewById(R.id.action_container);
    }

    @Override
    public final void unbind() {
        NeutralActionCard.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Releasing target before clearing the field makes a second unbind fail at the check
        // above.
        this.target = null;

        target.actionContainer = null;
    }
}
