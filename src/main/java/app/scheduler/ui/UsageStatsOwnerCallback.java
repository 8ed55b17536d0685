/*
 * Shows the schedule held in the owning SchedulerPresenter's settings on the scheduler view
 * carried by a presenter result, and returns Unit so it can serve as a one-argument Kotlin
 * function.
 */
package app.scheduler.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;
import ui.mvp.BasePresenter;

public final class UsageStatsOwnerCallback extends Lambda implements Function1 {
    public final SchedulerPresenter owner;

    public UsageStatsOwnerCallback(SchedulerPresenter schedulerPresenter) {
        super(1);
        this.owner = schedulerPresenter;
    }

    @Override
    public final Object invoke(Object o) {
        BasePresenter.Result event = (BasePresenter.Result) o;
        Preconditions.checkNotNullParameter("<name for destructuring parameter 0>", event);
        SchedulerPresenter.SchedulerView schedulerView = (SchedulerPresenter.SchedulerView) event.view;
        // The result must carry an attached view; a null view fails here, before the settings are
        // read.
        Preconditions.checkNotNull(schedulerView);
        schedulerView.showSchedule(this.owner.settings.getSchedule());
        return Unit.INSTANCE;
    }
}
