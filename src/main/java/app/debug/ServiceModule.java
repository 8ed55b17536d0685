package app.debug;

import app.rx.callbacks.CallbackAdapter;
import tasks.PendingTask;

/**
 * Reacts to every option change without filtering or throttling.
 */
public final class ServiceModule implements DebugModule {
    public PendingTask pending;

    public ServiceModule() {
        DefaultDebugSettings debugSettings = DefaultDebugSettings.INSTANCE;
        // Subscribes on the shared options stream; errors go to the default error consumer.
        DefaultDebugSettings.options.changes.n(io.reactivex.rxjava3.schedulers.a_2.c).o(new CallbackAdapter(11, this), io.reactivex.rxjava3.internal.functions.a_2.e, io.reactivex.rxjava3.internal.functions.a_2.c);
    }
}
