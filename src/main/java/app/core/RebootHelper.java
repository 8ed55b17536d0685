/*
 * Runs the reboot command in a shell, as root when the root context reports rooted. It then
 * retries once in a shell that also carries environment from the given PelraRen.
 */
package app.core;

import app.root.RootContext;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;

public final class RebootHelper {
    public static void requestReboot(RootContext rootContext, PelraRen pelraRen) {
        Shell.Builder rebootCmd = Shell.builder("reboot");
        ShellSession.SessionOpener shellBuilder = new ShellSession.SessionOpener();
        shellBuilder.root = rootContext.isRooted();
        // Only an exit code of -1 triggers the retry, and the retry's own result is not checked.
        if (rebootCmd.execute(shellBuilder.build()).exitCode == -1) {
            boolean rooted = rootContext.isRooted();
            ShellSession.SessionOpener boxShellBuilder = new ShellSession.SessionOpener();
            boxShellBuilder.root = rooted;
            boxShellBuilder.addEnvironment(pelraRen);
            ShellSession shell = boxShellBuilder.build();

            Shell.builder("reboot").execute(shell);
        }
    }
}
