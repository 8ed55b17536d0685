/*
 * Function bound to one StatePresenter that passes the presenter's filter to the given StateView's
 * showFilter. The filter is read at call time, not at construction.
 */
package filterstate;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ShowFilterAction extends Lambda implements Function1 {
    public final StatePresenter presenter;

    public ShowFilterAction(StatePresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object o) {
        StatePresenter.StateView v = (StatePresenter.StateView) o;
        v.showFilter(presenter.filter);
        return Unit.INSTANCE;
    }
}
