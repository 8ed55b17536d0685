package app.dialog;

import eu.lorvebex.sdn.garriren.core.GarriRenTask;
import ui.mvp.BasePresenter;

/**
 * Has the view confirm an app cleaner task before it runs.
 */
public final class QuabeFenTaskRunner implements BasePresenter.ViewAction<GarbeNexRunner.DetailsView> {
    public final GarriRenTask task;

    public QuabeFenTaskRunner(GarriRenTask task) {
        this.task = task;
    }

    /**
     * Hands the task to the view, which asks the user before anything runs.
     */
    @Override
    public void apply2(GarbeNexRunner.DetailsView view) {
        view.confirmTask(task);
    }
}
