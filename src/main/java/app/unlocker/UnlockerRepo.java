package app.unlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.core.Lazy;
import app.dispatch.CallbackDispatcher;
import app.updater.UpdaterCacheLoader;

import billing.ListMapper;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.m_2;
import io.reactivex.rxjava3.internal.operators.observable.h;
import io.reactivex.rxjava3.internal.operators.observable.i0_2;
import io.reactivex.rxjava3.internal.operators.observable.i_2;
import io.reactivex.rxjava3.internal.operators.observable.j_2;
import io.reactivex.rxjava3.internal.operators.single.g_2;
import io.reactivex.rxjava3.internal.operators.single.l_2;
import io.reactivex.rxjava3.internal.schedulers.f_2;

import java.util.concurrent.locks.ReentrantLock;

import p.e_2;

import checks.Preconditions;

public final class UnlockerRepo {
    public static final String logTag = App.d("UpgradeControl", "UnlockerRepo");
    public final j_2 dataStream;
    public final Context context;
    public final IntentFilter packageFilter;
    public final BroadcastReceiver packageReceiver;
    public final Lazy<UnlockerData> cache;
    public final ReentrantLock lock;
    public boolean ready;

    public UnlockerRepo(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        // Install and full removal are watched; plain updates or partial removals don't trigger a
        // recheck.
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_FULLY_REMOVED");
        // Without a data scheme, package broadcasts carrying package: URIs would not match the
        // filter.
        intentFilter.addDataScheme("package");
        this.packageFilter = intentFilter;
        this.packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String packageName;
                Preconditions.checkNotNullParameter("context", context);
                Preconditions.checkNotNullParameter("intent", intent);
                Uri data = intent.getData();
                if (data != null) {
                    // For package: URIs the scheme-specific part is the bare package name.
                    packageName = data.getSchemeSpecificPart();
                } else {
                    packageName = null;
                }
                if (packageName == null) {
                    String tag = UnlockerRepo.logTag;
                    timber.log.Timber.tag(tag).e("Package data was NULL! (intent=%s)", intent);
                } else if (Preconditions.areEqual(packageName, "com.example.app")) {
                    timber.log.Timber.tag(UnlockerRepo.logTag).d("Unlocker (un)installed?");
                    UnlockerRepo.this.recheck();
                }
            }
        };
        this.lock = new ReentrantLock();
        this.cache = new Lazy<>(new kotlin.jvm.functions.Function0() {
            @Override
            public final Object invoke() {
                // Blocks until the unlocker has been loaded; runs whenever the lazy cache is first
                // read.
                return (UnlockerData) UnlockerRepo.this.loadUnlocker().f();
            }
        });
        f_2 scheduler = io.reactivex.rxjava3.schedulers.a_2.c;
        // Cache updates are subscribed and observed on the same scheduler, keeping the callbacks
        // off the emitting thread.
        i0_2 observeOnSource = cache.updates.q(scheduler).n(scheduler);
        io.reactivex.rxjava3.internal.functions.a_2.c_2 action = io.reactivex.rxjava3.internal.functions.a_2.c;
        j_2 subscribed = new j_2<>(observeOnSource, new RepoCallback(this, 0), action);
        ListMapper onNext = new ListMapper(15);
        io.reactivex.rxjava3.internal.functions.a_2.d consumer = io.reactivex.rxjava3.internal.functions.a_2.d;
        i_2 peeked = new i_2<>(subscribed, onNext, consumer, action);
        // The RepoCallback with index 1 runs when the stream terminates or is disposed.
        m_2 finallyStream = e_2.P(new h<>(peeked, new RepoCallback(this, 1)));
        j_2 tracked = new j_2<>(finallyStream, new ListMapper(16), action);
        this.dataStream = new j_2<>(tracked, consumer, new ListMapper(17));
    }

    public final l_2 loadUnlocker() {
        return new l_2<>(new g_2<>(new io.reactivex.rxjava3.internal.operators.single.i_2(1, new UpdaterCacheLoader(1, this)), new ListMapper(18)).j(io.reactivex.rxjava3.schedulers.a_2.c), new CallbackDispatcher(20));
    }

    public final void recheck() {
        timber.log.Timber.tag(logTag).d("recheck()");
        // Runs the load asynchronously; errors go to the default error consumer instead of the
        // caller.
        loadUnlocker().g(io.reactivex.rxjava3.schedulers.a_2.b).a(new io.reactivex.rxjava3.internal.observers.i_2<>(new RepoCallback(this, 2), io.reactivex.rxjava3.internal.functions.a_2.e));
    }
}
