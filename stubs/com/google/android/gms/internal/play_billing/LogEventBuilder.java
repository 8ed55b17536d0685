// Stand-in for the Play billing library's internal usage log (com.google.android.gms.internal.play_billing;
// the served com.android.billingclient:billing AAR holds no classes of these names): billing is a
// store service, so this is a plain stand-in written from this app's callers (app/rx/TaggedHolder).
package com.google.android.gms.internal.play_billing;

/** Builds a LogEvent; copyOnWrite() before each change keeps an event already built unchanged. */
public class LogEventBuilder {
    public LogEvent instance = new LogEvent();
    private boolean built;

    public void copyOnWrite() {
        if (built) {
            LogEvent copy = new LogEvent();
            copy.logContext = instance.logContext;
            copy.event = instance.event;
            copy.skuEvent = instance.skuEvent;
            instance = copy;
            built = false;
        }
    }

    public LogEvent build() {
        built = true;
        return instance;
    }
}
