package billing;

import eu.lorvebex.sdn.main.core.upgrades.iap.BillingClientException;

import pd.Function1;

/**
 * Same rule as ConnectionRetryPredicate, applied to repository events.
 */
public final class RepoRetryPredicate extends qd.d implements Function1 {
    public static final RepoRetryPredicate INSTANCE = new RepoRetryPredicate();

    public RepoRetryPredicate() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        Throwable error = (Throwable) obj;

        Boolean result;
        // Only BillingClientException can be retried.
        if (!(error instanceof BillingClientException)) {
            result = Boolean.FALSE;
        } else {
            Integer responseCode = null;
            com.android.billingclient.api.c_2 billingResult = ((BillingClientException) error).result;
            if (billingResult != null) {
                responseCode = billingResult.a;
            }
            // Retry unless the billing result reports response code 3
            result = responseCode == null || responseCode.intValue() != 3;
        }
        return result;
    }
}
