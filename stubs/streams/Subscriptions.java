// Replacement for part of the shell library (rxshell, the maker's own, not served by Maven Central): written from
// this app's callers (app/dispatch2/MultiTask, app/service/RxDispatcher); the app runs its shells through
// app.rx.callbacks.ShellSession, so only the members these callers use are here.
package streams;

import io.reactivex.rxjava3.disposables.Disposable;

/** The two stream subscriptions of a process (output and errors), ended together. */
public final class Subscriptions {
    private Subscriptions() {
    }

    public static final class Holder {
        public Disposable first;
        public Disposable second;
    }
}
