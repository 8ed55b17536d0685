// Replacement for part of the shell library (rxshell, the maker's own, not served by Maven Central): written from
// this app's callers (app/dispatch2/MultiTask, app/service/RxDispatcher); the app runs its shells through
// app.rx.callbacks.ShellSession, so only the members these callers use are here.
package rxprocess;

/** A running process. */
public final class RxProcess {
    private RxProcess() {
    }

    public static final class Session {
        public final Process process;

        public Session(Process process) {
            this.process = process;
        }
    }
}
