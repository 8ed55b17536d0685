/*
 * Decides whether an error in the repository's connection-event chain may be retried. It uses the
 * same rules as ConnectionRetryPredicate and returns a Boolean.
 */
package billing;

import eu.lorvebex.sdn.main.core.upgrades.iap.BillingClientException;

import kotlin.jvm.functions.Function1;

public final class RepoRetryPredicate extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final RepoRetryPredicate INSTANCE = new RepoRetryPredicate();

    public RepoRetryPredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable error = (Throwable) obj;

        Boolean result;
        // An error of any other type yields false, so it is not retried.
        if (!(error instanceof BillingClientException)) {
            result = Boolean.FALSE;
        } else {
            Integer responseCode = null;
            com.android.billingclient.api.BillingResult billingResult = ((BillingClientException) error).result;
            // A missing BillingResult leaves the code null, which gives true.
            if (billingResult != null) {
                responseCode = billingResult.getResponseCode();
            }
            // Retry unless the billing result reports response code 3
            result = responseCode == null || responseCode.intValue() != 3;
        }
        return result;
    }
}
