/*
 * Two-mode RxJava mapper for the countdown stream: type 0 turns an interval tick into the
 * milliseconds left until the stored trigger timestamp, and type 1 turns that into the value
 * shown.
 */
package app.scheduler.ui;

import io.reactivex.rxjava3.functions.Function;

public final class PresenterMapper implements Function {
    public final int type;
    public final SchedulerPresenter presenter;

    public PresenterMapper(SchedulerPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final Object apply(Object obj) {
        long fallback = 0L;
        switch (this.type) {
            case 0:
                // The tick itself is ignored; a timestamp of 10_000 at clock 9_500 gives 500, and
                // a missing timestamp reads as 0, which gives a negative value.
                return presenter.settings.prefs.getLong("scheduler.trigger.timestamp", 0L) - System.currentTimeMillis();
            default:
                Long remaining = (Long) obj;
                // Long.MIN_VALUE marks a disabled scheduler, 0 an elapsed trigger time
                if (!presenter.settings.prefs.getBoolean("scheduler.enabled", false)) {
                    fallback = Long.MIN_VALUE;
                } else if (remaining > 0L) {
                    return remaining;
                }
                return fallback;
        }
    }
}
