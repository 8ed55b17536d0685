/*
 * Fills in a RunActionCard holder's action container from the layout. It also clears that field
 * again through ButterKnife's Unbinder.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class RunActionCard$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; null once unbind has run.
     */
    public RunActionCard.ViewHolder target;

    public RunActionCard$ViewHolder_ViewBinding(RunActionCard.ViewHolder target, View source) {
        this.target = target;

        target.actionContainer = (ViewGroup) source.findViewById(R.id.action_container);
    }

    @Override
    public final void unbind() {
        RunActionCard.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first turns any later unbind into the exception above.
        this.target = null;

        target.actionContainer = null;
    }
}
