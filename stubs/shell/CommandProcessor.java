// Replacement for part of the shell library (rxshell, the maker's own, not served by Maven Central): written from
// this app's callers (app/dispatch2/MultiTask, app/service/RxDispatcher); the app runs its shells through
// app.rx.callbacks.ShellSession, so only the members these callers use are here.
package shell;

/** Feeds the commands of its queue to a shell. */
public final class CommandProcessor {
    public final CommandQueue queue = new CommandQueue();
}
