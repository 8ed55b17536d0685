package app.debug;

import android.annotation.SuppressLint;

import app.rx.callbacks.CallbackAdapter;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.internal.operators.observable.i0_2;

import java.util.concurrent.TimeUnit;

@SuppressLint({"NewApi"})
public final class SysInfoObserver implements DebugModule {
    public static final String TAG = App.logTag("Debug", "SysInfoModule");
    public DebugOptions options;

    public SysInfoObserver() {
        DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
        // The starting level of 5 fails the level check, so only an update to 4 or lower reaches
        // the callback.
        this.options = new DebugOptions(null, 5, false);

        i0_2 sub = DebugSettings2.options.stream.n(io.reactivex.rxjava3.schedulers.a_2.c);
        OptionsChangeObserver observer = new OptionsChangeObserver(this);
        io.reactivex.rxjava3.internal.operators.observable.p_2 mappedStream = new io.reactivex.rxjava3.internal.operators.observable.p_2<>(sub,
                observer);
        OptionsChangeObserver observer_2 = new OptionsChangeObserver(this);
        io.reactivex.rxjava3.internal.operators.observable.i_2 ioProp = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(
                mappedStream, observer_2, io.reactivex.rxjava3.internal.functions.a_2.d,
                io.reactivex.rxjava3.internal.functions.a_2.c);
        // The callback runs for each accepted change after the filter and the store step.
        ioProp.i(TimeUnit.SECONDS).o(new CallbackAdapter(12, debugSettings), io.reactivex.rxjava3.internal.functions.a_2.e,
                io.reactivex.rxjava3.internal.functions.a_2.c);
    }
}
