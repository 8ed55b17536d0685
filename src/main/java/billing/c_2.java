package billing;

import com.android.billingclient.api.Purchase;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import timber.log.Timber;

/**
 * The in-app purchase repository's stream callbacks, picked by kind: 0 the connection's items,
 * 5 purchases that still need acknowledging, 6/7 the acknowledgement's result, 8-11 the pro
 * state's lifecycle, 12-14 a purchase query.
 */
public final class c_2 implements Consumer<Object>, Predicate<Object>, Action {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Kind 14 and any kind without a case of its own fall to the default branch and log a
        // purchase query's result.
        switch (kind) {
            case 0:
                Timber.tag(BillingClientConnectionProvider.logTag).v("billingClient.onNext(): %s", value);
                return;
            case 6:
                Timber.tag(IapRepository.logTag).i("Purchase acknowledged: %s", value);
                return;
            case 7:
                // The value is the stream's error here; anything that is not a Throwable fails the
                // cast.
                Timber.tag(IapRepository.logTag).e((Throwable) value, "Failed to acknowledge purchase.");
                return;
            case 8:
                Timber.tag(IapRepository.logTag).v("iapData.onSubscribe()");
                return;
            case 10:
                Timber.tag(IapRepository.logTag).w((Throwable) value, "iapData.onError()");
                return;
            case 11:
                Timber.tag(IapRepository.logTag).d("iapData.onNext(): %s", value);
                return;
            case 12:
                Timber.tag(IapRepository.logTag).d("queryPurchases()");
                return;
            case 13:
                Timber.tag(IapRepository.logTag).w((Throwable) value, "queryPurchases() failed");
                return;
            default:
                Timber.tag(IapRepository.logTag).d("queryPurchases(): %s", value);
        }
    }

    /** Kind 5: a purchase that is bought and not yet acknowledged (the item is service and purchase). */
    @Override
    public boolean test(Object value) {
        // Kind is not read here. The item must be a kotlin Pair whose second is a Purchase, or the
        // casts fail.
        Purchase purchase = (Purchase) ((kotlin.Pair) value).getSecond();
        // Pending purchases and ones already acknowledged do not pass.
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged();
    }

    /** Kind 9. */
    @Override
    public void run() {
        // Kind is not read here, so any instance used as an Action logs onFinally.
        Timber.tag(IapRepository.logTag).v("iapData.onFinally()");
    }
}
