package callbacks;

import com.android.billingclient.api.Purchase;

import billing.IapRepository;
import billing.IapService;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import logging.Logger2;

/**
 * Billing steps in one class, picked by kind: 17 queries the purchases of the billing service in
 * owner, 21 logs that the purchase in owner was acknowledged.
 */
public final class IndexedCallback implements SingleOnSubscribe<Object>, Consumer<Object> {
    public final int kind;
    public final Object owner;

    public IndexedCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(SingleEmitter<Object> emitter) {
        // Only kind 17 is a single source. Any other kind fails on subscribe, and the emitter goes
        // to the service to signal.
        if (kind != 17) throw new UnsupportedOperationException("Not a single source: " + kind);
        ((IapService) owner).queryPurchases((SingleEmitter) emitter);
    }

    @Override
    public void accept(Object result) {
        // Only kind 21 consumes. result is logged beside the purchase held in owner.
        if (kind != 21) throw new UnsupportedOperationException("Not a consumer: " + kind);
        Logger2.tag(IapRepository.logTag).info("Purchase acknowledged: %s (%s)", (Purchase) owner, result);
    }
}
