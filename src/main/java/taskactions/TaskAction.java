package taskactions;

import app.quabefen.ui.CorpsePresenter;
import app.quabefen.ui.QuabeFenFragment;
import app.worker.WorkerTask;

import ui.mvp.BasePresenter;

/**
 * A view action that hands a task on; kind 5 runs it at once through the presenter of the corpse
 * details view, without asking first.
 */
public final class TaskAction implements BasePresenter.ViewAction<CorpsePresenter.CorpseView> {
    public final int kind;
    public final WorkerTask task;

    public TaskAction(int kind, WorkerTask task) {
        this.kind = kind;
        this.task = task;
    }

    /**
     * Runs the task straight away, whatever the kind. The view must be a QuabeFenFragment, or the
     * cast throws ClassCastException.
     */
    @Override
    public final void apply2(CorpsePresenter.CorpseView view) {
        ((QuabeFenFragment) view).presenter.runTask(task);
    }
}
