// Replacement for part of the shell library (rxshell, the maker's own, not served by Maven Central): written from
// this app's callers (app/dispatch2/MultiTask, app/service/RxDispatcher); the app runs its shells through
// app.rx.callbacks.ShellSession, so only the members these callers use are here.
package rxcmdshell;

import rxshell.RxShell;

/** A command shell: the handle of one open shell session. */
public final class RxCmdShell {
    private RxCmdShell() {
    }

    public static final class SessionHandle {
        public final RxShell.Session session;

        public SessionHandle(RxShell.Session session) {
            this.session = session;
        }
    }
}
