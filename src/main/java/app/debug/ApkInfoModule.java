package app.debug;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.internal.operators.observable.i0_2;

import java.util.concurrent.TimeUnit;

/**
 * Logs APK version details whenever debug options change to level 4 or below.
 */
public final class ApkInfoModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "ApkInfo");
    public DebugOptions options;
    public final DebugSettings settings;

    public ApkInfoModule() {
        DefaultDebugSettings debugSettings = DefaultDebugSettings.INSTANCE;
        this.settings = debugSettings;
        // Starts at level 5 with no recording, so the first emission must lower the level to be
        // logged.
        this.options = new DebugOptions(null, 5, false);
        i0_2 observed = DefaultDebugSettings.options.changes.n(io.reactivex.rxjava3.schedulers.a_2.c);
        io.reactivex.rxjava3.internal.functions.a_2.d consumer = io.reactivex.rxjava3.internal.functions.a_2.d;
        io.reactivex.rxjava3.internal.functions.a_2.c_2 action = io.reactivex.rxjava3.internal.functions.a_2.c;
        // Filter, then store the new options as a side effect, then throttle to one per second
        // before logging.
        new io.reactivex.rxjava3.internal.operators.observable.i_2<>(new io.reactivex.rxjava3.internal.operators.observable.p_2<>(observed, new ApkInfoSubscriber(this, 0)), new ApkInfoSubscriber(this, 1), consumer, action).i(TimeUnit.SECONDS).o(new ApkInfoSubscriber(this, 2), io.reactivex.rxjava3.internal.functions.a_2.e, action);
    }
}
