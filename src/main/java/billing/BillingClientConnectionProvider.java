/*
 * Builds one shared stream of connections to the billing service for the given context, with retry
 * handling and a replayed, automatically connected result.
 */
package billing;

import android.content.Context;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.service.RxDispatcher;

import util.StringUtils;

import util.LocaleUtils;

public final class BillingClientConnectionProvider {
    public static final String logTag = App.logTag("UpgradeControl", "IAP", "BillingClientConnectionProvider");
    public final Context context;
    public final Observable<IapService> connection;

    public BillingClientConnectionProvider(Context context) {
        // The context is kept as a public field; the x6.a_2 source is given this provider rather
        // than the context itself.
        this.context = context;
        // Creates the billing client connection on subscription
        x6.a_2 clientSource = new x6.a_2(19, this);
        // Observable.create runs the x6.a_2 source once per subscription, and subscribeOn moves
        // that work to the io scheduler.
        Observable created = Observable.create(clientSource)
                .subscribeOn(Schedulers.io());
        RxDispatcher firstCallback = new RxDispatcher(27);
        Action emptyAction = Functions.EMPTY_ACTION;
        Observable withFirstCallback = created.doOnLifecycle(
                firstCallback, emptyAction);
        RxDispatcher secondCallback = new RxDispatcher(28);
        Observable withSecondCallback = withFirstCallback.doFinally(
                secondCallback);
        RxDispatcher errorCallback = new RxDispatcher(29);
        Consumer emptyConsumer = Functions.emptyConsumer();
        Observable withErrorCallback = withSecondCallback.doOnError(
                errorCallback);
        // The chain ends in lifecycle, finally, error and next hooks, in that order. Next,
        // retryWithTimeout gets a limit of 3000 ms and ConnectionRetryPredicate, which returns
        // false for any error that is not a BillingClientException. Last, replayAutoConnect wraps
        // the result.
        c_2 nextCallback = new c_2(0);
        // Retries for up to 3 seconds while ConnectionRetryPredicate allows it
        connection = StringUtils.replayAutoConnect(LocaleUtils.retryWithTimeout(withErrorCallback.doOnNext(
                nextCallback), 3000L, ConnectionRetryPredicate.INSTANCE));
    }

}
