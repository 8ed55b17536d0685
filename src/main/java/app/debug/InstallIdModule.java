package app.debug;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.internal.operators.observable.i0_2;

import java.util.concurrent.TimeUnit;

import app.core.InstallIdStore;

/**
 * Logs the install ID whenever debug options are lowered to level 4 or below.
 */
public final class InstallIdModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "InstallID");
    public DebugOptions options;
    public final InstallIdStore store;

    public InstallIdModule(InstallIdStore installIdStore) {
        DefaultDebugSettings debugSettings = DefaultDebugSettings.INSTANCE;
        this.store = installIdStore;
        // Initial level 5 blocks logging until the options change.
        this.options = new DebugOptions(null, 5, false);
        i0_2 observed = DefaultDebugSettings.options.changes.n(io.reactivex.rxjava3.schedulers.a_2.c);
        io.reactivex.rxjava3.internal.functions.a_2.d consumer = io.reactivex.rxjava3.internal.functions.a_2.d;
        io.reactivex.rxjava3.internal.functions.a_2.c_2 action = io.reactivex.rxjava3.internal.functions.a_2.c;
        // Pipeline: filter, store, throttle to one per second, then log.
        new io.reactivex.rxjava3.internal.operators.observable.i_2<>(new io.reactivex.rxjava3.internal.operators.observable.p_2<>(observed, new InstallIdSubscriber(this, 0)), new InstallIdSubscriber(this, 1), consumer, action).i(TimeUnit.SECONDS).o(new InstallIdSubscriber(this, 2), io.reactivex.rxjava3.internal.functions.a_2.e, action);
    }
}
