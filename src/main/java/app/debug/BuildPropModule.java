package app.debug;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.internal.operators.observable.i0_2;

import java.util.concurrent.TimeUnit;

/**
 * Module reacting to debug option changes at level 4 or below, throttled to one per second.
 */
public final class BuildPropModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "BuildProp");
    public DebugOptions options;

    public BuildPropModule() {
        DefaultDebugSettings debugSettings = DefaultDebugSettings.INSTANCE;
        // Initial level 5 keeps the filter closed until options really change to a lower level.
        this.options = new DebugOptions(null, 5, false);
        i0_2 observed = DefaultDebugSettings.options.changes.n(io.reactivex.rxjava3.schedulers.a_2.c);
        io.reactivex.rxjava3.internal.functions.a_2.d consumer = io.reactivex.rxjava3.internal.functions.a_2.d;
        io.reactivex.rxjava3.internal.functions.a_2.c_2 action = io.reactivex.rxjava3.internal.functions.a_2.c;
        // Same pipeline as the other modules: filter, store, throttle, then handle.
        new io.reactivex.rxjava3.internal.operators.observable.i_2<>(new io.reactivex.rxjava3.internal.operators.observable.p_2<>(observed, new BuildPropSubscriber(this, 0)), new BuildPropSubscriber(this, 1), consumer, action).i(TimeUnit.SECONDS).o(new BuildPropSubscriber(this, 2), io.reactivex.rxjava3.internal.functions.a_2.e, action);
    }
}
