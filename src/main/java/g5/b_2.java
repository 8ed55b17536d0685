package g5;

import android.app.Activity;

import billing.IapService;
import billing.Sku;
import io.reactivex.rxjava3.functions.Function;

/**
 * Purchase steps in one class, picked by kind: 6 opens the store's purchase screen for the
 * product on the connected billing client.
 */
public final class b_2 implements Function<Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public b_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(Object value) {
        // kind is not read here, so every instance launches the purchase flow. first must be an
        // Activity and second a Sku, or the cast fails.
        return ((IapService) value).launchBillingFlow((Activity) first, (Sku) second);
    }
}
