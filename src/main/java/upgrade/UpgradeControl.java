/*
 * Owns the live upgrade state and answers whether an upgrade is held. A lazily built
 * MixedUpgradeData, seeded from a debug preference, is exposed as upgradeDataStream. Subscribing
 * to that stream makes UpgradeControlCallback start listening to the unlocker, account and
 * purchase repositories, whose values are folded into the lazy data; ending the stream disposes
 * those listeners. Callers read the state either blocking, through hasUpgrade and getUpgradeInfo,
 * or asynchronously with a six-second limit through throttledUpgrades.
 */
package upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import account.AppsRepo;

import billing.IapRepository;

import app.rx.callbacks.CallbackAdapter;
import app.service.RxDispatcher;

import app.core.Lazy;

import app.dispatch.CallbackDispatcher;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;

import kotlin.jvm.functions.Function0;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;


import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import timing.TimedConsumer;

import app.unlocker.UnlockerRepo;

import util.StringUtils;

public final class UpgradeControl {
    public static final String TAG;

    public final AppsRepo accountRepo;

    /**
     * Holds the three source subscriptions. It is null until the first subscribe to
     * upgradeDataStream and is replaced on each later one.
     */
    public CompositeDisposable checks;
    public final Context context;
    public final IapRepository iapRepo;
    public final SharedPreferences prefs;
    public final UnlockerRepo unlockerRepo;
    public final Lazy<MixedUpgradeData> upgradeData;
    public final Observable<MixedUpgradeData> upgradeDataStream;
    /** What throttledUpgrades gives when the sources don't answer in time: the data as it stands. */
    public final Observable<MixedUpgradeData> fallback;
    /** The same sources under the names their callers use: the unlocker check and the store. */
    public final UnlockerRepo licenseChecker;
    public final IapRepository iapRepository;

    static {
        TAG = App.logTag("UpgradeControl");
    }

    public UpgradeControl(final Context context, final SharedPreferences globalPreferences, final UnlockerRepo unlockerRepo, final AppsRepo accountRepo, final IapRepository iapRepo) {
        Preconditions.checkParameter("context", context);
        Preconditions.checkParameter("globalPreferences", globalPreferences);
        Preconditions.checkParameter("unlockerRepo", unlockerRepo);
        Preconditions.checkParameter("accountRepo", accountRepo);
        Preconditions.checkParameter("iapRepo", iapRepo);
        this.context = context;
        this.prefs = globalPreferences;
        this.unlockerRepo = unlockerRepo;
        this.accountRepo = accountRepo;
        this.iapRepo = iapRepo;
        this.licenseChecker = unlockerRepo;
        this.iapRepository = iapRepo;
        final class UpgradeDataLoader extends Lambda implements Function0 {
            public UpgradeDataLoader() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // The preference is read when the loader runs, so its value at that moment decides
                // whether pro checks are disabled. Mask 7 leaves bit 8 clear, so the flag takes
                // effect.
                boolean proCheckDisabled = UpgradeControl.this.prefs.getBoolean("main.debug.disableprocheck", false);
                String tag = UpgradeControl.TAG;
                return new MixedUpgradeData(proCheckDisabled, 7);
            }
        }
        this.upgradeData = new Lazy<MixedUpgradeData>(new UpgradeDataLoader());
        Scheduler scheduler = Schedulers.io();
        // Both the upstream subscription and the delivery of items move to the io scheduler.
        Observable observed = upgradeData.stream.subscribeOn(scheduler).observeOn(scheduler);
        UpgradeControlCallback onSubscribe = new UpgradeControlCallback(this, 0);
        Action emptyAction = Functions.EMPTY_ACTION;
        // Callback 0 runs on subscribe and starts the three source listeners.
        Observable lifecycle = observed.doOnLifecycle(
                onSubscribe, emptyAction);
        RxDispatcher firstAdapter = new RxDispatcher(10);
        Consumer emptyConsumer = Functions.emptyConsumer();
        Observable withFirstAdapter = lifecycle.doOnNext(
                firstAdapter);
        UpgradeControlCallback onFinally = new UpgradeControlCallback(this, 1);
        // Callback 1 disposes the source listeners when the stream completes, fails or is
        // disposed. The debounce forwards an item only after 250 ms without a newer one, so the
        // burst of updates as the three sources answer collapses into one emission, at the cost of
        // that delay on every change.
        Observable limited = withFirstAdapter.doFinally(onFinally).debounce(250L, TimeUnit.MILLISECONDS);
        RxDispatcher secondAdapter = new RxDispatcher(11);
        this.upgradeDataStream = StringUtils.share(limited.doOnNext(secondAdapter));
        this.fallback = upgradeDataStream;
    }

    // Upgrade data stream limited to six seconds, logged with the time taken since the call
    public static Single<MixedUpgradeData> throttledUpgrades(UpgradeControl control) {
        TimeUnit unit = TimeUnit.SECONDS;
        Preconditions.checkParameter("timeUnit", unit);
        long currentTimeMillis = System.currentTimeMillis();
        RxDispatcher adapter = new RxDispatcher(9);
        Observable stream = control.upgradeDataStream;
        Observable adapted = stream.filter(adapter);
        Scheduler timeScheduler = Schedulers.computation();
        Objects.requireNonNull(timeScheduler, "scheduler is null");
        // If no item passes the filter within six seconds, timeout signals a TimeoutException.
        // onErrorResumeNext hands it to the adapter to supply a replacement stream, and upstream
        // errors take the same path.
        Observable timed = adapted.timeout(6L, unit, timeScheduler);
        CallbackAdapter lambda = new CallbackAdapter(13, control);
        Observable handled = timed.onErrorResumeNext(lambda);
        int mask = 4 ^ 2;
        TimedConsumer timedConsumer = new TimedConsumer(2, currentTimeMillis);
        Consumer emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        // TimedConsumer receives the time taken before subscription. firstOrError keeps the first
        // item and fails the Single if the stream completes empty.
        return handled.doOnNext(timedConsumer).firstOrError();
    }

    public final boolean hasUpgrade(final Upgrade upgrade) {
        Scheduler scheduler = Schedulers.io();
        Observable observed = this.upgradeDataStream.subscribeOn(scheduler).observeOn(scheduler);
        CallbackDispatcher mapper = new CallbackDispatcher(11);
        // Blocks the calling thread until upgradeDataStream emits, which the debounce delays by at
        // least 250 ms. The mapped value is cast to Set, so a mapper that yields anything else
        // makes this throw ClassCastException.
        return ((Set) observed.map(mapper).blockingFirst()).contains(upgrade);
    }

    /** hasUpgrade under the name the workers ask it by. */
    public final boolean isUpgraded(final Upgrade upgrade) {
        return hasUpgrade(upgrade);
    }

    /** The current upgrade state (waits for the first one). */
    public final MixedUpgradeData getUpgradeInfo() {
        // Also blocking, with the same minimum debounce delay.
        return upgradeDataStream.blockingFirst();
    }

    public final void startUpgradeActivity(final Upgrade... array) {
        final int noId = UpgradeActivity.NO_ID;
        final Context context = this.context;
        // The varargs array is copied before it is handed to the launcher.
        UpgradeActivity.Launcher.start(context, Arrays.copyOf(array, array.length));
    }
}
