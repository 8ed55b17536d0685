/*
 * Adapts a PagerDataPresenter to several callback roles, chosen by the int type. As a Consumer,
 * accept handles emitted values by type: item lists, worker statuses and task results become
 * actions queued through target.whenViewAttached, and workers are pushed into target.workers. The
 * same class also serves as a view action, whose apply2 passes the target's pagerPosition to the
 * view, and as a predicate over the target's restoring flag. For a non-empty list, accept queues
 * the items, then adjusts pagerPosition, then queues a type-4 instance.
 */
package app.ui;

import java.util.List;

import eu.lorvebex.sdn.ui.PagerDataPresenter;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import listeners.ItemsAction;
import app.mvp.Presenter;
import ui.mvp.BasePresenter;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerStatus;

public final class ActionConsumer implements Consumer<Object>, Predicate, BasePresenter.ViewAction {
    public final PagerDataPresenter target;
    public final int type;

    public ActionConsumer(PagerDataPresenter target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        int i = this.type;
        PagerDataPresenter target = this.target;
        BasePresenter.ViewAction viewAction;
        switch (i) {
            case 0:
                List list = (List) obj;
                // An empty list sends only the showProgress action, with no items and no position
                // update.
                if (list.isEmpty()) {
                    viewAction = view -> ((PagerDataPresenter.PagerDataView) view).showProgress();
                } else {
                    target.whenViewAttached(new ItemsAction(8, list));
                    // -1 means no position yet, so the position comes from countItems(list);
                    // otherwise an index at or past the end is clamped to the last one, e.g.
                    // pagerPosition 7 with 5 items becomes 4.
                    if (target.pagerPosition == -1) {
                        target.pagerPosition = target.countItems(list);
                    } else if (target.pagerPosition >= list.size() - 1) {
                        target.pagerPosition = list.size() - 1;
                    }
                    // This type-4 instance is used as a view action; its apply2 reads
                    // pagerPosition when it runs, after the update above.
                    viewAction = new ActionConsumer(target, 4);
                }
                target.whenViewAttached(viewAction);
                return;
            case 1:
                WorkerStatus status = (WorkerStatus) obj;
                target.whenViewAttached(view -> ((PagerDataPresenter.PagerDataView) view).showMessage(status));
                return;
            case 3:
                TaskResult taskResult = (TaskResult) obj;
                target.whenViewAttached(view -> ((PagerDataPresenter.PagerDataView) view).showState(taskResult));
                return;
            default:
                // Every type other than 0, 1 and 3 treats the value as a worker and passes it to
                // workers.onNext.
                target.workers.onNext((DataWorker) obj);
                return;
        }
    }

    @Override
    public void apply2(Presenter.PresenterCallback presenterCallback) {
        ((PagerDataPresenter.PagerDataView) presenterCallback).showError(target.pagerPosition);
    }

    /**
     * Returns false on the first call and sets restoring; every later call returns true while
     * restoring stays set.
     */
    @Override
    public boolean test(Object obj) {
        if (!target.restoring) {
            target.restoring = true;
        } else {
            return true;
        }
        return false;
    }
}
