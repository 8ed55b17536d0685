/*
 * Function bound to one StatePresenter that passes the presenter's selected set itself, not a
 * copy, to the given StateView's showSelection and returns Unit.
 */
package filterstate;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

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
