package timing;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;
import upgrade.UpgradeControl;

/**
 * Logs an item together with the time gone by since the start it was given (kind 2: the upgrade
 * data that throttledUpgrades waited for).
 */
public final class TimedConsumer implements Consumer<Object> {
    public final int kind;
    public final long start;

    public TimedConsumer(int kind, long start) {
        this.kind = kind;
        this.start = start;
    }

    @Override
    public void accept(Object value) {
        // Every kind logs this same line; start must come from System.currentTimeMillis for the
        // milliseconds to be right.
        Timber.tag(UpgradeControl.TAG).d("Upgrade data after %dms: %s", System.currentTimeMillis() - start, value);
    }
}
