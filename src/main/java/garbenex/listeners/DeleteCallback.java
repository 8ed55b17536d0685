package garbenex.listeners;

import eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexPresenter;

import app.mvp.Presenter;

import ui.mvp.BasePresenter;

import cylavio.FilterDetailsPresenter;

public final class DeleteCallback implements BasePresenter.ViewAction {
    public final int type;
    public final DeleteTask task;

    public DeleteCallback(DeleteTask deleteTask, int i) {
        this.type = i;
        this.task = deleteTask;
    }

    @Override
    public final void apply2(Presenter.PresenterCallback presenterCallback) {
        int i = this.type;
        DeleteTask deleteTask = this.task;
        // Type 0 runs the delete on a GarbeNexView; any other type asks a FilterDetailsView
        // to show the delete. The cast throws if the view type does not match.
        switch (i) {
            case 0:
                ((GarbeNexPresenter.GarbeNexView) presenterCallback).runTask(deleteTask);
                return;
            default:
                FilterDetailsPresenter.FilterDetailsView filterDetailsView = (FilterDetailsPresenter.FilterDetailsView) presenterCallback;
                String tag = FilterDetailsPresenter.TAG;
                filterDetailsView.showDelete(deleteTask);
                return;
        }
    }
}
