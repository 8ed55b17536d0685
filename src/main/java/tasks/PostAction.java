package tasks;

import app.appcontrol.AppControlPresenter;
import app.details.cards.DetailsPresenter;
import eu.lorvebex.sdn.appcontrol.core.modules.DetailsTask;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.scheduler.core.SchedulerWard;

/**
 * Work that a screen hands to a background thread; kind picks it: 2 rescans the app list of the
 * app control presenter in owner, 3 reloads the details of the app that the details presenter in
 * owner shows, 6 is the main activity's start-up work (the scheduler's alarm is checked against its
 * setting).
 */
public final class PostAction implements Runnable {
    public final int kind;
    public final Object owner;

    public PostAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Kind must be 2, 3 or 6 and owner the matching type; any other kind throws
        // IllegalArgumentException, a wrong owner throws ClassCastException.
        switch (kind) {
            case 2:
                ((AppControlPresenter) owner).startScan();
                return;
            case 3: {
                DetailsPresenter presenter = (DetailsPresenter) owner;
                // While the presenter shows no app, nothing is reloaded and no task is started.
                if (presenter.currentAppObject != null) presenter.runTask(new DetailsTask(presenter.currentAppObject));
                return;
            }
            case 6: {
                SDMMainActivity activity = (SDMMainActivity) owner;
                SchedulerWard.checkSchedule(activity.statsRepository, activity.schedulerManager, activity.schedulerSettings);
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
