/*
 * Blocking wrappers over reactive shell sessions: open builds a session and waits for its handle,
 * and cancel and close wait on that handle's completion signals. Each one unwraps a
 * RuntimeException whose cause is an IOException and rethrows the IOException itself, so callers
 * see the I/O failure rather than the wrapper; close and open pass it on undeclared through
 * sneakyThrow.
 */
package app.shell;

import app.rx.callbacks.ShellSession;

import io.reactivex.rxjava3.core.Completable;

import java.io.IOException;

public final class ShellSessions {
    public static void cancel(ShellSession.SessionHandle handle) throws IOException {
        // A null handle means nothing was opened, so there is nothing to cancel.
        if (handle == null) {
            return;
        }
        try {
            if (ShellRegistry.debug) {
                timber.log.Timber.tag("RXS:RxCmdShell:Session").v("cancel()");
            }
            Completable completable = handle.completable;
            // Blocks the calling thread until the session's cancellation completes.
            completable.blockingAwait();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                throw ((IOException) e.getCause());
            }
            throw e;
        }
    }

    /** cancel and close under the names ShellSource calls them by. */
    public static void cancel2(ShellSession.SessionHandle handle) throws IOException {
        cancel(handle);
    }

    public static void close2(ShellSession.SessionHandle handle) {
        close(handle);
    }

    public static void close(ShellSession.SessionHandle handle) {
        if (handle == null) {
            return;
        }
        try {
            try {
                if (ShellRegistry.debug) {
                    timber.log.Timber.tag("RXS:RxCmdShell:Session").v("close()");
                }
                // Blocks until the close result arrives; the value itself is discarded.
                handle.single.blockingGet();
            } catch (RuntimeException e) {
                if (e.getCause() instanceof IOException) {
                    throw ((IOException) e.getCause());
                }
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static ShellSession.SessionHandle open(ShellSession.SessionOpener sessionOpener) {
        try {
            ShellSession shell = sessionOpener.build();
            try {
                // Subscribes to the open step and waits for the handle; the cast assumes the
                // single emits a SessionHandle.
                return (ShellSession.SessionHandle) shell.open().blockingGet();
            } catch (RuntimeException e) {
                if (e.getCause() instanceof IOException) {
                    throw ((IOException) e.getCause());
                }
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows the original exception (also checked ones) without wrapping or declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
