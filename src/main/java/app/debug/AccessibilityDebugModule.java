/*
 * Subscribes to the shared debug option updates on the IO scheduler. Each update passes two
 * filters and a one-second throttle, then goes to a callback built with this module. CrashGuard
 * reads previousHandler from this module and forwards each uncaught exception to it.
 */
package app.debug;

import android.annotation.TargetApi;

import app.rx.callbacks.CallbackAdapter;
import chaining.ChainingExtensions;
import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@TargetApi(24)
public final class AccessibilityDebugModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "ACSDebugModule");
    public CrashGuard guardHandler;
    /**
     * Read by CrashGuard, which hands each exception on to this handler after disabling the
     * accessibility service; when it is null, the exception goes no further.
     */
    public Thread.UncaughtExceptionHandler previousHandler;

    public AccessibilityDebugModule() {
        DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
        Observable observed = DebugSettings2.options.updates.observeOn(Schedulers.io());
        // throttleFirst lets the first update of each one-second window through and drops the rest
        // of that window, so a burst of changes reaches the callback once.
        observed.filter(new ChainingExtensions(28)).filter(new ChainingExtensions(29)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new CallbackAdapter(10, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
