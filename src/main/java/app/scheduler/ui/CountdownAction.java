/*
 * Stateless function object that unpacks a BasePresenter.Result and hands its Long value to the
 * SchedulerView as the countdown.
 */
package app.scheduler.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ui.mvp.BasePresenter;

public final class CountdownAction extends Lambda implements Function1 {
    public static final CountdownAction INSTANCE = new CountdownAction();

    public CountdownAction() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        BasePresenter.Result pair = (BasePresenter.Result) p1;
        // The value must be a non-null Long, because it is unboxed into the primitive long that
        // setCountdown takes.
        Long countdown = (Long) pair.value;
        SchedulerPresenter.SchedulerView schedulerView = (SchedulerPresenter.SchedulerView) pair.view;
        schedulerView.setCountdown(countdown);
        return Unit.INSTANCE;
    }
}
