// Replacement for part of the shell library (rxshell, the maker's own, not served by Maven Central): written from
// this app's callers (app/dispatch2/MultiTask, app/service/RxDispatcher); the app runs its shells through
// app.rx.callbacks.ShellSession, so only the members these callers use are here.
package process;

import java.util.regex.Pattern;

/** Splits a process' output into lines. */
public final class OutputPatterns {
    public static final Pattern PATTERN = Pattern.compile("\\r?\\n");

    private OutputPatterns() {
    }
}
