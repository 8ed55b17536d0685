/*
 * Stateless Kotlin function, shared as INSTANCE, that casts its argument to a StateView, calls
 * showEmpty and returns Unit.
 */
package filterstate;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ShowEmptyAction extends Lambda implements Function1 {
    public static final ShowEmptyAction INSTANCE = new ShowEmptyAction();

    public ShowEmptyAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        StatePresenter.StateView v = (StatePresenter.StateView) o;
        v.showEmpty();
        return Unit.INSTANCE;
    }
}
