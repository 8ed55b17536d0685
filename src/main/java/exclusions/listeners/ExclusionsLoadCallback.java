/*
 * One class serves as several RxJava callbacks for the exclusion manager presenter, with mode
 * choosing the behaviour. As a Consumer, modes 1 and 3 treat the value as a Throwable and pass its
 * message to the attached view's showError, while every other mode treats it as a list and hands
 * ItemsAction(4, list) to whenViewAttached. As an Action, mode 0 hands over ExplorerCallbacks(12)
 * and any other mode ExplorerCallbacks(13).
 */
package exclusions.listeners;

import app.ui.callbacks.ExplorerCallbacks;

import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerPresenter;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import listeners.ItemsAction;

import app.mvp.Presenter;

import ui.mvp.BasePresenter;

import java.util.List;

public final class ExclusionsLoadCallback implements Action, Consumer {
    /**
     * The mode must fit the role the instance is subscribed in: a mode 1 instance given a list
     * fails the Throwable cast.
     */
    public final int mode;
    public final ExclusionManagerPresenter presenter;

    public ExclusionsLoadCallback(ExclusionManagerPresenter exclusionManagerPresenter, int i) {
        this.mode = i;
        this.presenter = exclusionManagerPresenter;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        BasePresenter basePresenter = this.presenter;
        switch (i) {
            case 1:
                Throwable th = (Throwable) obj;
                Presenter.PresenterCallback view = basePresenter.view;
                // With no view attached the error is dropped here, whereas the list branch goes
                // through whenViewAttached.
                if (view != null) {
                    ((ExclusionManagerPresenter.ExclusionManagerView) view).showError(th.getMessage());
                }
                return;
            case 3:
                Throwable th2 = (Throwable) obj;
                Presenter.PresenterCallback view2 = basePresenter.view;
                if (view2 != null) {
                    ((ExclusionManagerPresenter.ExclusionManagerView) view2).showError(th2.getMessage());
                }
                return;
            default:
                // Every mode other than 1 and 3, including 0 and 2, lands here.
                List list = (List) obj;
                basePresenter.whenViewAttached(new ItemsAction(4, list));
                return;
        }
    }

    @Override
    public final void run() {
        int i = this.mode;
        BasePresenter basePresenter = this.presenter;
        switch (i) {
            case 0:
                basePresenter.whenViewAttached(new ExplorerCallbacks(12));
                return;
            default:
                basePresenter.whenViewAttached(new ExplorerCallbacks(13));
                return;
        }
    }
}
