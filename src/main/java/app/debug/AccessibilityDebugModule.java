package app.debug;

import android.annotation.TargetApi;

import app.rx.callbacks.CallbackAdapter;
import chaining.ChainingExtensions;
import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.internal.operators.observable.i0_2;

import java.util.concurrent.TimeUnit;

/**
 * Targets API 24; disableSelf used by the crash guard needs that level.
 */
@TargetApi(24)
public final class AccessibilityDebugModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "ACSDebugModule");
    public CrashGuard crashGuard;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public AccessibilityDebugModule() {
        DefaultDebugSettings debugSettings = DefaultDebugSettings.INSTANCE;
        i0_2 observed = DefaultDebugSettings.options.changes.n(io.reactivex.rxjava3.schedulers.a_2.c);
        // The handler receives option changes that pass both filters, throttled to at most one per
        // second; errors go to the default error consumer.
        new io.reactivex.rxjava3.internal.operators.observable.p_2<>(new io.reactivex.rxjava3.internal.operators.observable.p_2<>(observed, new ChainingExtensions(28)), new ChainingExtensions(29)).i(TimeUnit.SECONDS).o(new CallbackAdapter(10, this), io.reactivex.rxjava3.internal.functions.a_2.e, io.reactivex.rxjava3.internal.functions.a_2.c);
    }
}
