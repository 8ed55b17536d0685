package x6;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import billing.BillingClientConnectionProvider;
import billing.IapRepository;
import billing.IapService;
import billing.Sku;
import eu.lorvebex.sdn.main.core.upgrades.iap.BillingClientException;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

/**
 * Billing callbacks in one class, picked by kind:
 * 19 connects a billing client for the connection provider and emits it once the store answers,
 * 22 logs a failed purchase of the owner's product.
 */
public final class a_2 implements ObservableOnSubscribe<Object>, Consumer<Object> {
    public final int kind;
    public final Object owner;

    public a_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        // For this path, owner must be a BillingClientConnectionProvider, or the cast throws.
        BillingClientConnectionProvider provider = (BillingClientConnectionProvider) owner;
        // A one-element array, because the listener is built before the service exists and a
        // lambda can capture only effectively final locals.
        IapService[] service = new IapService[1];
        BillingClient.Builder builder = BillingClient.newBuilder(provider.context).enablePendingPurchases();
        builder.setListener((result, purchases) -> {
            // Purchase updates that arrive while the slot is still empty are dropped.
            if (service[0] != null) {
                service[0].onPurchasesUpdated(result, purchases);
            }
        });
        BillingClient client = builder.build();
        service[0] = new IapService(client);
        // Without a store to bind to, the client reports BILLING_UNAVAILABLE (3) here.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Emits once and never completes, so the stream stays open while the client is
                    // connected.
                    emitter.onNext(service[0]);
                } else {
                    // tryOnError drops an error that comes after the stream was disposed or
                    // already failed, instead of reporting it as undeliverable.
                    emitter.tryOnError(new BillingClientException(result));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect ends the stream with an error that carries no result.
                emitter.tryOnError(new BillingClientException(null));
            }
        });
        // Disposing the subscription ends the billing connection.
        emitter.setCancellable(client::endConnection);
    }

    @Override
    public void accept(Object value) {
        Sku sku = (Sku) owner;
        // value must be a Throwable and owner a Sku; otherwise the casts throw.
        Timber.tag(IapRepository.logTag).w((Throwable) value, "Purchase of %s failed", sku);
    }
}
