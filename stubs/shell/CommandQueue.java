// Replacement for part of the shell library (rxshell, the maker's own, not served by Maven Central): written from
// this app's callers (app/dispatch2/MultiTask, app/service/RxDispatcher); the app runs its shells through
// app.rx.callbacks.ShellSession, so only the members these callers use are here.
package shell;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.concurrent.LinkedBlockingQueue;

import app.rx.callbacks.Shell;

/** Commands waiting for a shell; an entry with neither command nor responder ends the queue. */
public final class CommandQueue {
    public final LinkedBlockingQueue<QueuedCommand> commands = new LinkedBlockingQueue<>();
    /** true once the queue stopped, false while commands come. */
    public final BehaviorSubject<Boolean> results = BehaviorSubject.create();
    public boolean stopped;

    public static final class QueuedCommand {
        public final Shell.Command command;
        /** Told the output when the command is done. */
        public final Object responder;
        public int exitCode;

        public QueuedCommand(Shell.Command command, Object responder) {
            this.command = command;
            this.responder = responder;
        }

        /** The command's output so far: its exit code and no lines. */
        public Shell.Output execute() {
            return new Shell.Output(exitCode, new java.util.ArrayList<>(), new java.util.ArrayList<>());
        }
    }
}
