package upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import account.AppsRepo;

import billing.IapRepository;

import app.rx.callbacks.CallbackAdapter;

import app.core.Lazy;

import app.dispatch.CallbackDispatcher;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;

import kotlin.jvm.functions.Function0;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.i0_2;
import io.reactivex.rxjava3.internal.operators.observable.j0_2;
import io.reactivex.rxjava3.internal.operators.observable.o0_2;
import io.reactivex.rxjava3.internal.operators.observable.p_2;
import io.reactivex.rxjava3.internal.operators.observable.z0_2;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lambdas.IndexedLambda;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import timing.TimedConsumer;

import app.unlocker.UnlockerRepo;

import util.StringUtils;

/**
 * Holds the current upgrade state and exposes it as a shared stream. Source subscriptions live
 * only while that stream is subscribed.
 */
public final class UpgradeControl {
    public static final String TAG;

    public final AppsRepo accountRepo;

    /**
     * Set only when the upgrade stream is subscribed. Before that, any use of it throws.
     */
    public CompositeDisposable checks;
    public final Context context;
    public final IapRepository iapRepo;
    public final SharedPreferences prefs;
    public final UnlockerRepo unlockerRepo;
    public final Lazy<MixedUpgradeData> upgradeData;
    public final Observable<MixedUpgradeData> upgradeDataStream;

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
        final class UpgradeDataLoader extends Lambda implements Function0 {
            public UpgradeDataLoader() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // The debug preference can force the basic tier. Mask 7 leaves bit 0x8 clear, so
                // this value is honoured.
                boolean proCheckDisabled = UpgradeControl.this.prefs.getBoolean("main.debug.disableprocheck", false);
                String tag = UpgradeControl.TAG;
                return new MixedUpgradeData(proCheckDisabled, 7);
            }
        }
        this.upgradeData = new Lazy<MixedUpgradeData>(new UpgradeDataLoader());
        io.reactivex.rxjava3.internal.schedulers.f_2 scheduler = Schedulers.c;
        i0_2 observed = upgradeData.stream.q(scheduler).n(scheduler);
        // The subscribe hook (callback 0) starts the three source subscriptions. The finally hook
        // (callback 1) stops them, so their lifetime follows this stream's.
        UpgradeControlCallback onSubscribe = new UpgradeControlCallback(this, 0);
        Functions.c_2 emptyAction = Functions.c;
        io.reactivex.rxjava3.internal.operators.observable.j_2 lifecycle = new io.reactivex.rxjava3.internal.operators.observable.j_2<>(observed,
                onSubscribe, emptyAction);
        CallbackAdapter firstAdapter = new CallbackAdapter(10);
        Functions.d emptyConsumer = Functions.d;
        io.reactivex.rxjava3.internal.operators.observable.i_2 withFirstAdapter = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(lifecycle,
                firstAdapter, emptyConsumer, emptyAction);
        UpgradeControlCallback onFinally = new UpgradeControlCallback(this, 1);
        // A 250 ms time-based operator sits between the upstream updates and subscribers.
        o0_2 limited = new io.reactivex.rxjava3.internal.operators.observable.h<>(withFirstAdapter, onFinally).s(250L, TimeUnit.MILLISECONDS);
        CallbackAdapter secondAdapter = new CallbackAdapter(11);
        // Shared, so every subscriber uses one upstream subscription and one set of source
        // subscriptions.
        this.upgradeDataStream = StringUtils.share(new io.reactivex.rxjava3.internal.operators.observable.i_2<>(limited, secondAdapter, emptyConsumer, emptyAction));
    }

    // Upgrade data stream limited to six seconds, logged with the time taken since the call
    public static io.reactivex.rxjava3.internal.operators.observable.m_2 awaitUpgradeData(UpgradeControl control) {
        TimeUnit unit = TimeUnit.SECONDS;
        Preconditions.checkParameter("timeUnit", unit);
        // Captured before subscribing, so the logged duration covers the whole wait, including the
        // six-second limit.
        long currentTimeMillis = System.currentTimeMillis();
        CallbackAdapter adapter = new CallbackAdapter(9);
        Observable stream = control.upgradeDataStream;
        p_2 adapted = new p_2<>(stream, adapter);
        io.reactivex.rxjava3.internal.schedulers.b_2 timeScheduler = Schedulers.b;
        Objects.requireNonNull(timeScheduler, "scheduler is null");
        z0_2 timed = new z0_2<>(adapted, 6L, unit, timeScheduler);
        IndexedLambda lambda = new IndexedLambda(13, control);
        j0_2 handled = new j0_2<>(timed, lambda);
        int mask = 4 ^ 2;
        TimedConsumer timedConsumer = new TimedConsumer(2, currentTimeMillis);
        Functions.d emptyConsumer = Functions.d;
        Functions.c_2 emptyAction = Functions.c;
        return new io.reactivex.rxjava3.internal.operators.observable.i_2<>(handled, timedConsumer, emptyConsumer, emptyAction).k();
    }

    /**
     * Reads the merged upgrade set from the shared stream and checks membership. Donation upgrades
     * count too.
     */
    public final boolean hasUpgrade(final Upgrade upgrade) {
        io.reactivex.rxjava3.internal.schedulers.f_2 scheduler = Schedulers.c;
        i0_2 observed = this.upgradeDataStream.q(scheduler).n(scheduler);
        CallbackDispatcher mapper = new CallbackDispatcher(11);
        return ((Set) new h0_2<>(observed, mapper).e()).contains(upgrade);
    }

    public final void startUpgradeActivity(final Upgrade... array) {
        final int noId = UpgradeActivity.NO_ID;
        final Context context = this.context;
        // Passes a copy of the array, so later changes by the caller do not affect the launch.
        UpgradeActivity.Launcher.start(context, Arrays.copyOf(array, array.length));
    }
}
