package filterstate;

import functions.Function1;

import jvm.Lambda;

import lang.Unit;

/**
 * View action that passes the presenter's live selected set itself, not a copy of it.
 */
public final class ShowSelectionAction extends Lambda implements Function1 {
    public final StatePresenter presenter;

    public ShowSelectionAction(StatePresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object o) {
        StatePresenter.StateView v = (StatePresenter.StateView) o;
        v.showSelection(presenter.selected);
        return Unit.INSTANCE;
    }
}
