package billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.service.RxDispatcher;
import eu.lorvebex.sdn.main.core.upgrades.iap.BillingClientException;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * One connected billing client (the "billing connection"): the purchases it knows of, as a
 * stream, and the store calls made on it. Purchases come from the store's own answers only.
 */
public final class IapService implements PurchasesUpdatedListener {
    public final BillingClient client;
    /**
     * A BehaviorSubject gives each new subscriber the latest purchase list; there is none until
     * the store first answers.
     */
    public final BehaviorSubject<Collection<Purchase>> purchaseSubject = BehaviorSubject.create();
    public final Observable<Collection<Purchase>> purchases;

    public IapService(BillingClient client) {
        this.client = client;
        this.purchases = purchaseSubject
                .doOnLifecycle(new RxDispatcher(23), Functions.EMPTY_ACTION)
                .doFinally(new RxDispatcher(24))
                .doOnError(new RxDispatcher(25))
                .doOnNext(new RxDispatcher(26));
    }

    /** Purchases the store reports as made or changed while connected. */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        // Failed updates and null lists are dropped: subscribers keep the last list, and no error
        // reaches the stream.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            // A copy, so later changes to the library's list do not reach subscribers.
            purchaseSubject.onNext(new ArrayList<>(list));
        }
    }

    /** Asks the store for the owned in-app products; they also become the current purchases. */
    public void queryPurchases(SingleEmitter<Collection<Purchase>> emitter) {
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // A successful answer with a null list counts as owning nothing and replaces the
                // previous purchases in the stream.
                Collection<Purchase> owned = list != null ? new ArrayList<>(list) : Collections.emptyList();
                purchaseSubject.onNext(owned);
                emitter.onSuccess(owned);
            } else {
                // tryOnError does not throw when the subscriber is already gone.
                emitter.tryOnError(new BillingClientException(result));
            }
        });
    }

    public void acknowledge(Purchase purchase, SingleEmitter<BillingResult> emitter) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        client.acknowledgePurchase(params, result -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                emitter.onSuccess(result);
            } else {
                emitter.tryOnError(new BillingClientException(result));
            }
        });
    }

    /** Looks up the product and opens the store's purchase screen for it. */
    public Single<BillingResult> launchBillingFlow(Activity activity, Sku sku) {
        return Single.<Sku2.Details>create(emitter -> {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Collections.singletonList(sku.sku.skuId))
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            client.querySkuDetailsAsync(params, (result, details) -> {
                // An OK answer with no details is an error as well, so the map below never sees an
                // empty list.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && !details.isEmpty()) {
                    emitter.onSuccess(new Sku2.Details(sku.sku, new ArrayList<>(details)));
                } else {
                    emitter.tryOnError(new BillingClientException(result));
                }
            });
        }).map(details -> {
            // Only one product was asked for, so only the first entry is used.
            SkuDetails first = details.details.get(0);
            BillingResult result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(first).build());
            // Only a failed launch is reported here; the purchase itself arrives later through
            // onPurchasesUpdated.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                throw new BillingClientException(result);
            }
            return result;
        });
    }
}
