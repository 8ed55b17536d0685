// Stand-in for the Play billing library's internal usage log (com.google.android.gms.internal.play_billing;
// the served com.android.billingclient:billing AAR holds no classes of these names): billing is a
// store service, so this is a plain stand-in written from this app's callers (app/rx/TaggedHolder).
package com.google.android.gms.internal.play_billing;

/** A log record: the client's context and one billing or product event. */
public class LogEvent {
    public LogContext logContext;
    public BillingEvent event;
    public SkuEvent skuEvent;

    public static LogEventBuilder newBuilder() {
        return new LogEventBuilder();
    }

    public static void setLogContext(LogEvent logEvent, LogContext logContext) {
        logEvent.logContext = logContext;
    }

    public static void setEvent(LogEvent logEvent, BillingEvent event) {
        logEvent.event = event;
    }

    public static void setSkuEvent(LogEvent logEvent, SkuEvent skuEvent) {
        logEvent.skuEvent = skuEvent;
    }
}
