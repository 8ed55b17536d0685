/*
 * Tracks the unlocker package and exposes its state as a stream. UnlockerData is loaded on an I/O
 * thread and held in a lazy cache; unlockerData carries that cache's updates with logging and
 * lifecycle hooks, and a package receiver calls recheck when the unlocker package is added or
 * fully removed, so a reload runs without restarting the app.
 */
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

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.locks.ReentrantLock;

import util.StringUtils;

import checks.Preconditions;

public final class UnlockerRepo {
    public static final String logTag = App.d("UpgradeControl", "UnlockerRepo");
    public final Observable<UnlockerData> unlockerData;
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
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_FULLY_REMOVED");
        // The package scheme makes the filter match the package: URIs these broadcasts carry;
        // intents with data would not match a filter lacking it.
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
                    // For a package:some.name URI the scheme-specific part is the bare package
                    // name.
                    packageName = data.getSchemeSpecificPart();
                } else {
                    packageName = null;
                }
                if (packageName == null) {
                    String tag = UnlockerRepo.logTag;
                    timber.log.Timber.tag(tag).e("Package data was NULL! (intent=%s)", intent);
                } else if (Preconditions.areEqual(packageName, "com.example.sdn")) {
                    timber.log.Timber.tag(UnlockerRepo.logTag).d("Unlocker (un)installed?");
                    UnlockerRepo.this.recheck();
                }
            }
        };
        this.lock = new ReentrantLock();
        this.cache = new Lazy<>(new kotlin.jvm.functions.Function0() {
            @Override
            public final Object invoke() {
                // The first read of the cache blocks its thread until loadUnlocker finishes.
                return (UnlockerData) UnlockerRepo.this.loadUnlocker().blockingGet();
            }
        });
        Scheduler scheduler = Schedulers.io();
        // Both subscription and delivery of cache updates happen on the I/O scheduler, so
        // subscribers do not receive them on their own thread.
        Observable observeOnSource = cache.updates.subscribeOn(scheduler).observeOn(scheduler);
        Action action = Functions.EMPTY_ACTION;
        Observable subscribed = observeOnSource.doOnLifecycle(new RepoCallback(this, 0), action);
        ListMapper onNext = new ListMapper(15);
        Consumer consumer = Functions.emptyConsumer();
        Observable peeked = subscribed.doOnNext(onNext);
        // doFinally runs the repo callback once the stream terminates or is disposed.
        Observable finallyStream = StringUtils.share(peeked.doFinally(new RepoCallback(this, 1)));
        Observable tracked = finallyStream.doOnLifecycle(new ListMapper(16), action);
        this.unlockerData = tracked.doOnLifecycle(consumer, new ListMapper(17));
    }

    public final Single<UnlockerData> loadUnlocker() {
        // The loader callable runs on an I/O thread, and its result is mapped before reaching
        // subscribers.
        return Single.fromCallable(new UpdaterCacheLoader(1, this)).doOnSubscribe(new ListMapper(18)).subscribeOn(Schedulers.io()).map(new CallbackDispatcher(20));
    }

    public final void recheck() {
        timber.log.Timber.tag(logTag).d("recheck()");
        // The reload runs asynchronously and its result goes to the repo callback on the
        // computation scheduler; an error has no handler here and is passed to RxJava's global
        // error handler.
        loadUnlocker().observeOn(Schedulers.computation()).subscribe(new RepoCallback(this, 2), Functions.ON_ERROR_MISSING);
    }
}
