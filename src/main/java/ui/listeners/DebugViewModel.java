/*
 * Presenter with no logic of its own. attachView only stores the callback as its view, cast to
 * State, and does not call the base attachView.
 */
package ui.listeners;

import app.mvp.Presenter;
import ui.mvp.BasePresenter;

public final class DebugViewModel extends BasePresenter {
    @Override // ui.mvp.BasePresenter
    public final void attachView(Presenter.PresenterCallback presenterCallback) {
        this.view = (DebugViewModel.State) presenterCallback;
    }

    public interface State extends Presenter.PresenterCallback {
    }
}
