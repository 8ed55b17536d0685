/*
 * Stateless function, shared through INSTANCE, that passes a presenter result's Boolean data to
 * the view's setLoading.
 */
package app.oneclick;

import kotlin.Unit;
import ui.mvp.BasePresenter;
import kotlin.jvm.functions.Function1;
import checks.Preconditions;
import kotlin.jvm.internal.Lambda;

public final class PrimaryFlagFunction extends Lambda implements Function1 {
    public static final PrimaryFlagFunction INSTANCE = new PrimaryFlagFunction();

    public PrimaryFlagFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        BasePresenter.Result it = (BasePresenter.Result) p1;
        Preconditions.checkNotNullParameter("it", it);
        OneClickPresenter.OneClickView view = (OneClickPresenter.OneClickView) it.view;
        Object data = it.data;
        // data must be non-null and a Boolean; a payload of another type fails the cast below.
        Preconditions.checkNotNullExpressionValue("it.data", data);
        view.setLoading((Boolean) data);
        return Unit.INSTANCE;
    }
}
