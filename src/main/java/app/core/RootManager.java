/*
 * Builds the app's RootContext once and caches it, guarded by a single lock. The first
 * getRootContext call takes its context from one of three sources: the disable preference, a
 * forced-unavailable state, or a probe cut off after 15 seconds that falls back to DEFAULT on any
 * failure. forceUnavailable stores the current context, sets the flag and clears the cache, so the
 * next call derives an unavailable context from it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.dispatch2.MultiTask;
import eu.lorvebex.sdn.App;
import app.root.RootContext;
import app.root.RootState;

import java.util.concurrent.TimeUnit;

/**
 * Manages Root magic
 */
public final class RootManager {

    public static final String TAG = App.logTag("RootManager");
    public final Context context;
    public final SharedPreferences prefs;
    public final Object lock = new Object();
    /**
     * Emits each context from a successful probe; the disabled, forced and failure paths do not
     * emit.
     */
    public final io.reactivex.rxjava3.subjects.BehaviorSubject<RootContext> subject = io.reactivex.rxjava3.subjects.BehaviorSubject.create();
    public RootContext rootContext;
    public RootContext lastRootContext;
    public boolean forcedUnavailable;

    public RootManager(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    /** getRootContext under the name the filter list calls it by. */
    public final RootContext getRootInfo() {
        return getRootContext();
    }

    public final RootContext getRootContext() {
        // Checked once without the lock and again inside it, so only one caller builds the context
        // while the others wait and reuse it.
        if (rootContext == null) {
            synchronized (this.lock) {
                if (rootContext == null) {
                    timber.log.Timber.tag(TAG).i("Initialising RootContext");
                    if (this.prefs.getBoolean("main.root.disabled", false)) {
                        timber.log.Timber.tag(TAG).w("Rootcheck is disabled!");
                        rootContext = RootContext.DEFAULT;
                    } else if (this.forcedUnavailable) {
                        // Keeps the last context's other parts and swaps only the root state;
                        // lastRootContext must be set, which forceUnavailable does before raising
                        // the flag.
                        rootContext = new RootContext(
                                new RootState(3),
                                this.lastRootContext.selinuxState,
                                this.lastRootContext.rootComponentState,
                                this.lastRootContext.selinuxStateHolder,
                                this.lastRootContext.component
                        );
                    } else {
                        try {
                            RootContext.Builder builder = new RootContext.Builder(this.context);
                            // A probe still running after 15 seconds raises a timeout, which lands
                            // in the catch below.
                            io.reactivex.rxjava3.core.Single<RootContext> timedSingle =
                                    io.reactivex.rxjava3.core.Single.<RootContext>create(new MultiTask(15, builder))
                                            .timeout(15L, TimeUnit.SECONDS);
                            io.reactivex.rxjava3.core.Single<RootContext> stateSingle =
                                    timedSingle.doOnSuccess(context -> this.lastRootContext = context);
                            // blockingGet holds both the lock and the calling thread until the
                            // probe ends; lastRootContext is recorded before subscribers see the
                            // new value.
                            rootContext = stateSingle
                                    .doOnSuccess(this.subject::onNext).blockingGet();
                        } catch (Exception e) {
                            timber.log.Timber.tag(TAG).e(e, "Error creating shell, defaulting to RootContext.EMPTY");
                            rootContext = RootContext.DEFAULT;
                        }
                    }
                    timber.log.Timber.tag(TAG).i("RootContext: %s", this.rootContext);
                }
            }
        }

        return rootContext;
    }

    /**
     * Marks root as unavailable; the next context is derived from the current one.
     */
    public final void forceUnavailable() {
        timber.log.Timber.tag(TAG).w("Forcing root to unavailable due to root issue!");
        synchronized (this.lock) {
            // getRootContext takes the same lock again, which Java's reentrant monitors allow, and
            // it probes first if no context exists yet.
            this.lastRootContext = this.getRootContext();
            this.forcedUnavailable = true;
            this.rootContext = null;
        }
    }
}
