/*
 * Stateless Kotlin function, shared as INSTANCE, that casts its argument to a StateView, calls
 * showContent and returns Unit.
 */
package filterstate;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ResetAction extends Lambda implements Function1 {
    public static final ResetAction INSTANCE = new ResetAction();

    public ResetAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        StatePresenter.StateView state = (StatePresenter.StateView) o;
        state.showContent();
        return Unit.INSTANCE;
    }
}
