/*
 * Task-checkbox handler for the scheduler screen: it stores whether the user picked a tool's task
 * and redraws that row through the presenter. By the keys it writes, type 0 is quabefen, 1
 * databases, 2 reboot, 3 garbenex, 4 garriren, and any other value duplicates.
 */
package app.scheduler.ui;

import eu.lorvebex.sdn.miscworker.core.tasks.RebootTask;
import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment;
import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerTaskView;

/**
 * Stores whether the user picked a tool's task for the scheduler; type selects the tool: 0 corpse
 * finder, 1 databases, 2 reboot, 3 system cleaner, 4 app cleaner, 5 duplicates.
 */
public final class SchedulerTaskListener implements SchedulerTaskView.TaskChangeListener {
    public final int type;
    public final SchedulerManagerFragment fragment;

    public SchedulerTaskListener(SchedulerManagerFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onTaskChanged(SchedulerTaskView view, boolean checked) {
        // The presenter is fetched from the fragment on each change; the listener does not keep
        // it.
        SchedulerPresenter presenter = fragment.getPresenter();
        switch (type) {
            case 0:
                // Each boolean case writes the task flag first and refreshes after, because the
                // refresh method reads the flag back to decide both states it shows.
                presenter.settings.prefs.edit().putBoolean("scheduler.quabefen", checked).apply();
                presenter.refreshQuabeFen();
                return;
            case 1:
                presenter.settings.prefs.edit().putBoolean("scheduler.databases", checked).apply();
                presenter.refreshDatabases();
                return;
            case 2: {
                // A checked reboot task stores the mode of the checked button, a full reboot unless
                // the soft one is chosen.
                RebootTask.Mode mode = !checked ? null : fragment.getRebootSoft().isChecked() ? RebootTask.Mode.HOT : RebootTask.Mode.FULL;
                // Unchecking stores a null mode, which removes the key, so later reads of
                // scheduler.reboot return null.
                presenter.settings.prefs.edit().putString("scheduler.reboot", mode != null ? mode.value : null).apply();
                if (presenter.view != null) {
                    // Unlike the radio-group path, the computed mode goes straight to the view
                    // without being read back; the call is skipped while no view is attached.
                    presenter.view.setRebootState(mode, presenter.sdmContext.getRootManager().getRootContext().isRooted());
                }
                return;
            }
            case 3:
                presenter.settings.prefs.edit().putBoolean("scheduler.garbenex", checked).apply();
                presenter.refreshGarbeNex();
                return;
            case 4:
                presenter.settings.prefs.edit().putBoolean("scheduler.garriren", checked).apply();
                presenter.refreshGarriRen();
                return;
            default:
                presenter.settings.prefs.edit().putBoolean("scheduler.duplicates", checked).apply();
                presenter.refreshDuplicates();
        }
    }
}
