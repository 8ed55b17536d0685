/*
 * Presenter that keeps a numeric screen state, the current filter and the selected items, and
 * replays the state to each newly attached view. 2, the start value, shows content, 1 shows the
 * stored filter, 3 the empty view and 4 the stored selection; any other value sends nothing.
 */
package filterstate;

import activation.ActivationData;

import app.mvp.Presenter;

import ui.mvp.BasePresenter;

import upgrade.Upgrade;

import java.util.HashSet;

public final class StatePresenter extends BasePresenter {

    public interface StateView extends Presenter.PresenterCallback {
        void showLoading();

        void showFilter(ActivationData filter);

        void showFailure();

        void showContent();

        void showEmpty();

        void showSelection(HashSet<Upgrade> selected);
    }

    /**
     * The set is final and handed to the view by reference.
     */
    public final HashSet<Upgrade> selected = new HashSet<>();

    public ActivationData filter;

    public int state = 2;

    @Override
    public final void attachView(Presenter.PresenterCallback callback) {
        view = ((StateView) callback);
        int currentState = this.state;
        if (currentState == 2) {
            withView(ResetAction.INSTANCE);
        } else if (currentState == 1) {
            withView(new ShowFilterAction(this));
        } else if (currentState == 3) {
            withView(ShowEmptyAction.INSTANCE);
        } else if (currentState == 4) {
            withView(new ShowSelectionAction(this));
        }
    }
}
