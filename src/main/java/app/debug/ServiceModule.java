/*
 * Subscribes on the IO scheduler to every debug option update and sends it to a callback built
 * with this module. debugTree is not set in this constructor.
 */
package app.debug;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.rx.callbacks.CallbackAdapter;
import tasks.PendingTask;

public final class ServiceModule implements DebugModule {
    public PendingTask debugTree;

    public ServiceModule() {
        DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
        // With no filter or throttle, every emission reaches the callback, including repeats of
        // the same options.
        DebugSettings2.options.updates.observeOn(Schedulers.io()).subscribe(new CallbackAdapter(11, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
