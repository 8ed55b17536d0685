// Replacement for part of the shell library (rxshell, the maker's own, not served by Maven Central): written from
// this app's callers (app/dispatch2/MultiTask, app/service/RxDispatcher); the app runs its shells through
// app.rx.callbacks.ShellSession, so only the members these callers use are here.
package process;

import java.lang.ref.Reference;

/** A started process and the session around it. */
public final class RxProcess {
    public Object session;

    public static final class ProcessWrapper {
        public final Process process;

        public ProcessWrapper(Process process) {
            this.process = process;
        }
    }

    /** Clears the session once its process ended. */
    public static final class Cleanup {
        public final RxProcess outer;
        public final Reference<Process> processRef;

        public Cleanup(RxProcess outer, Reference<Process> processRef) {
            this.outer = outer;
            this.processRef = processRef;
        }
    }
}
