/*
 * Wraps a Play Billing BillingResult as a checked exception so a failure carries its response code
 * and debug message. getMessage and toString both read from that result and allow it to be null.
 */
package eu.lorvebex.sdn.main.core.upgrades.iap;

import com.android.billingclient.api.BillingResult;

public final class BillingClientException extends Exception {
    public final BillingResult result;

    public BillingClientException(BillingResult billingResult) {
        this.result = billingResult;
    }

    @Override
    public final String getMessage() {
        // The message is the result's debug message, or null when the exception was built with a
        // null result.
        BillingResult billingResult = this.result;
        if (billingResult != null) {
            return billingResult.getDebugMessage();
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BillingClientException(code=");
        BillingResult billingResult = this.result;
        return builder.append(billingResult != null ? Integer.valueOf(billingResult.getResponseCode()) : null).append(", message=")
                .append(billingResult != null ? billingResult.getDebugMessage() : null).append(')').toString();
    }
}
