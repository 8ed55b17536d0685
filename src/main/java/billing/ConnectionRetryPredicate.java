/*
 * Decides whether an error from the billing connection may be retried. It returns a Boolean as a
 * Kotlin one-argument function.
 */
package billing;

import eu.lorvebex.sdn.main.core.upgrades.iap.BillingClientException;

import kotlin.jvm.functions.Function1;

public final class ConnectionRetryPredicate extends kotlin.jvm.internal.Lambda implements Function1 {
    /**
     * A single stateless instance is passed by BillingClientConnectionProvider.
     */
    public static final ConnectionRetryPredicate INSTANCE = new ConnectionRetryPredicate();

    public ConnectionRetryPredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable error = (Throwable) obj;

        Boolean result;
        // An error of any other type yields false.
        if (!(error instanceof BillingClientException)) {
            result = Boolean.FALSE;
        } else {
            Integer responseCode = null;
            com.android.billingclient.api.BillingResult billingResult = ((BillingClientException) error).result;
            // A BillingClientException with no BillingResult leaves responseCode null, which
            // yields true.
            if (billingResult != null) {
                responseCode = billingResult.getResponseCode();
            }
            // Retry unless the billing result reports response code 3
            result = responseCode == null || responseCode.intValue() != 3;
        }
        return result;
    }
}
