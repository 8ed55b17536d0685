// Replacement for part of the shell library (rxshell, the maker's own, not served by Maven Central): written from
// this app's callers (app/dispatch2/MultiTask, app/service/RxDispatcher); the app runs its shells through
// app.rx.callbacks.ShellSession, so only the members these callers use are here.
package rxshell;

import java.io.OutputStreamWriter;

import rxprocess.RxProcess;

/** A shell on a running process, with the writer to its input. */
public final class RxShell {
    private RxShell() {
    }

    public static final class Session {
        public final RxProcess.Session rxProcess;
        public final OutputStreamWriter writer;

        public Session(RxProcess.Session rxProcess, OutputStreamWriter writer) {
            this.rxProcess = rxProcess;
            this.writer = writer;
        }
    }
}
