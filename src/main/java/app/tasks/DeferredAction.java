package app.tasks;

import app.core.Lazy;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import kotlin.jvm.functions.Function1;

/**
 * Runs an update on a Lazy when subscribed and emits the updated value. The callback, when
 * given, sees the new value too; mask tells which of the optional arguments were left out.
 */
public final class DeferredAction implements SingleOnSubscribe<Object> {
    public final Lazy lazy;
    public final Function1 updater;
    public final Function1 callback;
    public final int mask;

    public DeferredAction(Lazy lazy, Function1 updater, Function1 callback, int mask) {
        this.lazy = lazy;
        this.updater = updater;
        this.callback = callback;
        this.mask = mask;
    }

    @Override
    public final void subscribe(SingleEmitter<Object> emitter) {
        // The value is emitted inside the update, so subscribers receive it before update()
        // returns.
        lazy.update(current -> {
            Object next;
            try {
                next = updater.invoke(current);
            } catch (RuntimeException e) {
                emitter.tryOnError(e);
                // Rethrown so the Lazy's update fails as well. tryOnError() does not raise a
                // second error when the subscriber is already gone.
                throw e;
            }
            // The callback runs before onSuccess(). If it throws, nothing is emitted.
            if (callback != null) callback.invoke(next);
            emitter.onSuccess(next);
            return next;
        });
    }
}
