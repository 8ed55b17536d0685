/*
 * Loading-indicator hook for the service-state stream: as a Consumer it runs on subscribe and
 * shows loading, and as an Action it runs in doFinally and clears it.
 */
package app.scheduler.ui;

import app.mvp.Presenter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public final class PresenterSubscriber implements Consumer<Disposable>, Action {
    public final SchedulerPresenter presenter;

    public PresenterSubscriber(SchedulerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Disposable disposable) {
        Presenter.PresenterCallback view = presenter.view;
        // The loading call is skipped while no view is attached.
        if (view != null) {
            ((SchedulerPresenter.SchedulerView) view).setLoading(true);
        }
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() {
        // Clearing goes through withView with the shared LoadingFalseAction, not through a direct
        // call on view.
        presenter.withView(LoadingFalseAction.INSTANCE);
    }
}
