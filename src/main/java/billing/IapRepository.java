/*
 * Turns the shared billing connection into a replayed stream of IapData, and offers single-shot
 * purchase queries and purchase launches. Each connection is mapped to IapData on the computation
 * scheduler and then passed through ProStateMapper. ProStateMapper applies a timestamp cached in
 * the given preferences. The constructor also subscribes at once to a second chain over the same
 * connection, so creating the repository starts that work immediately.
 */
package billing;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.dispatch.CallbackDispatcher;

import util.StringUtils;

import util.LocaleUtils;

public final class IapRepository {

    public static final String logTag = App.logTag("UpgradeControl", "IAP", "Repo");
    public static final String TAG = logTag;

    /**
     * Holds the time an unlocked state was last seen, under "upgrades.iap.cache.lastAt".
     * ProStateMapper reads and writes it.
     */
    public final SharedPreferences preferences;
    public final Observable<IapService> connection;
    public final Observable<IapData> proState;

    public IapRepository(BillingClientConnectionProvider billingClientConnectionProvider, SharedPreferences globalPreferences) {
        preferences = globalPreferences;
        // Every chain here starts from this shared connection. proState switch-maps it, so inner
        // work for an earlier connection is disposed when a new one arrives.
        connection = billingClientConnectionProvider.connection;

        // See ProStateMapper
        Observable observed = connection.switchMap(new CallbackDispatcher(12)).observeOn(Schedulers.computation());
        CallbackDispatcher dataMapper = new CallbackDispatcher(14);
        Observable mapped = observed.map(dataMapper);
        ProStateMapper proStateMapper = new ProStateMapper(this, 0);
        Observable checked = mapped.map(proStateMapper);
        ProStateMapper errorMapper = new ProStateMapper(this, 1);
        // This comes after the pro-state map, so errors from the source and from that map both
        // reach case 1. Case 1 either emits SkuMapper.defaults and completes, or re-emits the
        // error.
        Observable resumed = checked.onErrorResumeNext(errorMapper);
        c_2 firstCallback = new c_2(8);
        Action emptyAction = Functions.EMPTY_ACTION;
        Observable withFirstCallback = resumed.doOnLifecycle(
                firstCallback, emptyAction);
        c_2 secondCallback = new c_2(9);
        Observable withSecondCallback = withFirstCallback.doFinally(
                secondCallback);
        c_2 errorCallback = new c_2(10);
        Consumer emptyConsumer = Functions.emptyConsumer();
        Observable withErrorCallback = withSecondCallback.doOnError(
                errorCallback);
        c_2 nextCallback = new c_2(11);
        Observable withNextCallback = withErrorCallback.doOnNext(
                nextCallback);
        CallbackDispatcher fallback = new CallbackDispatcher(15);
        // The second onErrorResumeNext catches errors re-emitted by case 1 or thrown by the hooks
        // above.
        proState = StringUtils.replayAutoConnect(withNextCallback.onErrorResumeNext(fallback));

        // switchMap restarts this chain for each connection. Only events that pass the c_2 filter
        // are flat-mapped into Singles, which retryWithTimeout then wraps with a 10000 ms limit.
        Observable connectionEvents = connection.switchMap(new CallbackDispatcher(16));
        c_2 eventCheck = new c_2(5);
        Observable checkedEvents = connectionEvents.filter(eventCheck);
        CallbackDispatcher eventStep = new CallbackDispatcher(13);
        // Retries for up to 10 seconds while RepoRetryPredicate allows it
        LocaleUtils.retryWithTimeout(checkedEvents.flatMapSingle(eventStep), 10000L, RepoRetryPredicate.INSTANCE)
                .subscribe(new c_2(6), new c_2(7), emptyAction);
    }

    public final Single queryPurchases() {
        // firstOrError takes the first connection this subscriber receives and fails if the stream
        // completes without one. Later connections are not seen.
        Single firstConnection = connection.firstOrError();
        c_2 firstStep = new c_2(12);
        Single afterFirstStep = firstConnection.doOnSubscribe(
                firstStep);
        CallbackDispatcher secondStep = new CallbackDispatcher(17);
        Single afterSecondStep = afterFirstStep.flatMap(
                secondStep);
        CallbackDispatcher thirdStep = new CallbackDispatcher(18);
        Single afterThirdStep = afterSecondStep.map(thirdStep);
        c_2 fourthStep = new c_2(13);
        Single afterFourthStep = afterThirdStep.doOnError(
                fourthStep);
        c_2 fifthStep = new c_2(14);
        Single afterFifthStep = afterFourthStep.doOnSuccess(
                fifthStep);
        CallbackDispatcher lastStep = new CallbackDispatcher(19);
        // Errors from any earlier step, including the doOnError hook, go to
        // CallbackDispatcher(19), the same recovery that purchase uses.
        return afterFifthStep.onErrorResumeNext(lastStep);
    }

    public final Single purchase(Sku availableSku, FragmentActivity activity) {
        // subscribeOn moves the subscription to the io scheduler before g5.b_2 is applied to the
        // connection.
        Single firstConnection = connection.firstOrError().subscribeOn(Schedulers.io());
        g5.b_2 launchStep = new g5.b_2(6, activity, availableSku);
        Single launched = firstConnection.flatMap(
                launchStep);
        x6.a_2 resultStep = new x6.a_2(22, availableSku);
        // Retries once after a 2 second delay
        Single retried = LocaleUtils.retryWithDelay(launched.doOnError(resultStep), 1L, 2000L, null);
        CallbackDispatcher lastStep = new CallbackDispatcher(19);
        // Only errors still left after retryWithDelay reach this recovery.
        return retried.onErrorResumeNext(lastStep);
    }

}
