// Replacement for part of the shell library (rxshell, the maker's own, not served by Maven Central): written from
// this app's callers (app/dispatch2/MultiTask, app/service/RxDispatcher); the app runs its shells through
// app.rx.callbacks.ShellSession, so only the members these callers use are here.
package streams;

import java.io.BufferedReader;
import java.io.IOException;

/** Reads a process' output line by line; null at its end. */
public final class LineReader {
    public String readLine(BufferedReader reader) throws IOException {
        return reader.readLine();
    }
}
