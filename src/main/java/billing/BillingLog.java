package billing;

import eu.lorvebex.sdn.App;

/**
 * The log tag of the billing client's purchase stream.
 */
public final class BillingLog {
    public static final String TAG = App.logTag("UpgradeControl", "IAP", "Billing");

    /**
     * Holds only the tag; never instantiated.
     */
    private BillingLog() {
    }
}
