/*
 * Delete-switch handler for the scheduler's five tool rows: it stores the switch state as that
 * tool's scan-only preference and redraws the row through the presenter. The type picks the tool:
 * 0 duplicates, 1 databases, 2 quabefen, 3 garbenex, and any other value garriren.
 */
package app.scheduler.ui;

import android.widget.CompoundButton;

import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment;

public final class ScanOnlyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * This numbering differs from SwitchToggleListener and SchedulerTaskListener, so each type
     * must be matched against the switch it is attached to.
     */
    public final int type;
    public final SchedulerManagerFragment fragment;

    public ScanOnlyCheckedListener(SchedulerManagerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SchedulerPresenter presenter = fragment.getPresenter();
        // A checked switch means "delete", so the stored scan-only flag is the inverse
        switch (this.type) {
            case 0:
                // Example: checking the switch stores scanonly false, so refreshDuplicates
                // computes deleteEnabled true and shows delete only if the duplicates task is
                // itself enabled.
                presenter.settings.prefs.edit().putBoolean("scheduler.duplicates.scanonly", !isChecked).apply();
                presenter.refreshDuplicates();
                return;
            case 1:
                presenter.settings.prefs.edit().putBoolean("scheduler.databases.scanonly", !isChecked).apply();
                presenter.refreshDatabases();
                return;
            case 2:
                presenter.settings.prefs.edit().putBoolean("scheduler.quabefen.scanonly", !isChecked).apply();
                presenter.refreshQuabeFen();
                return;
            case 3:
                presenter.settings.prefs.edit().putBoolean("scheduler.garbenex.scanonly", !isChecked).apply();
                presenter.refreshGarbeNex();
                return;
            default:
                presenter.settings.prefs.edit().putBoolean("scheduler.garriren.scanonly", !isChecked).apply();
                presenter.refreshGarriRen();
                return;
        }
    }
}
