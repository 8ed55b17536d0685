/*
 * Stateless function object that, given a SchedulerView, turns its loading indicator off;
 * PresenterSubscriber passes it to withView when the service-state stream ends.
 */
package app.scheduler.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoadingFalseAction extends Lambda implements Function1 {
    public static final LoadingFalseAction INSTANCE = new LoadingFalseAction();

    public LoadingFalseAction() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        SchedulerPresenter.SchedulerView v = (SchedulerPresenter.SchedulerView) p1;
        v.setLoading(false);
        return Unit.INSTANCE;
    }
}
