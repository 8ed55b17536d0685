/*
 * Click handler for the scheduler screen: types 0, 1, 3 and 4, and any other value, flip the
 * duplicates, databases, quabeFen, garbeNex and garriRen switches, and type 2 opens the upgrade
 * screen for the scheduler upgrade.
 */
package app.scheduler.ui;

import android.view.View;

import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment;

import upgrade.Upgrade;

public final class SwitchToggleListener implements View.OnClickListener {
    public final int type;
    public final SchedulerManagerFragment fragment;

    public SwitchToggleListener(SchedulerManagerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // toggle() inverts the switch and so notifies whatever checked-change listener it
                // has, just as a tap on the switch would.
                fragment.duplicatesTaskDelete.toggle();
                return;
            case 1:
                fragment.databasesTaskOptimize.toggle();
                return;
            case 2:
                UpgradeActivity.Companion.start(fragment.requireContext(), Upgrade.SCHEDULER);
                return;
            case 3:
                fragment.quabeFenTaskDelete.toggle();
                return;
            case 4:
                fragment.garbeNexTaskDelete.toggle();
                return;
            default:
                fragment.garriRenTaskDelete.toggle();
                return;
        }
    }
}
