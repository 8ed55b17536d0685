package app.debug;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.internal.operators.observable.i0_2;

import java.util.concurrent.TimeUnit;

import billing.ListMapper;

/**
 * Emits environment output when debug options change to level 4 or below, at most once per second.
 */
public final class EnvPrinterModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "EnvPrinter");
    public DebugOptions options;

    public EnvPrinterModule() {
        DefaultDebugSettings debugSettings = DefaultDebugSettings.INSTANCE;
        // Level 5 at start means nothing is printed until the level is lowered.
        this.options = new DebugOptions(null, 5, false);
        i0_2 observed = DefaultDebugSettings.options.changes.n(io.reactivex.rxjava3.schedulers.a_2.c);
        io.reactivex.rxjava3.internal.functions.a_2.d consumer = io.reactivex.rxjava3.internal.functions.a_2.d;
        io.reactivex.rxjava3.internal.functions.a_2.c_2 action = io.reactivex.rxjava3.internal.functions.a_2.c;
        // Filter first, then store the options, and only then throttle.
        io.reactivex.rxjava3.internal.operators.observable.g_2 source = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(new io.reactivex.rxjava3.internal.operators.observable.p_2<>(observed, new EnvPrinterSubscriber(this)), new EnvPrinterSubscriber(this), consumer, action).i(TimeUnit.SECONDS);
        // The throttled options are mapped before reaching the final subscriber, which also has
        // its own error consumer.
        new io.reactivex.rxjava3.internal.operators.observable.t_2<>(source, new ListMapper(27)).o(new RxMapper(0), new RxMapper(1), action);
    }
}
