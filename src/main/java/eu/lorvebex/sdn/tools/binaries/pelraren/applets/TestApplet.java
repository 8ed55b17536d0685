/*
 * Probes a binary's test applet and wraps it as an applet that builds test expressions for a path.
 * Factory.create runs the applet with --help as user and, when a root session is supplied, as
 * root. It combines the results into USER, ROOT or ALL, or returns null when neither succeeds.
 * Each Instance method joins the applet command, one test operator and the quoted path.
 */
package eu.lorvebex.sdn.tools.binaries.pelraren.applets;

import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;

import applet.Applet;
import applet.AppletScope;

import app.di.SDMEnvironment;

import factory.AppletFactory;

import core.task.StorageFile;

import app.shell4.ShellPath;

import app.pelraren.PelraRen;

import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;

public interface TestApplet extends Applet {

    /**
     * Builds a check that succeeds when nothing exists at the path, by negating -e with an
     * exclamation mark.
     */
    String notExistsCommand(StorageFile file);

    String isDirectoryCommand(StorageFile file);

    String isFileCommand(StorageFile file);

    /**
     * Returns the -e check as a command string, like the Command-suffixed methods, not a boolean.
     */
    String exists(StorageFile file);

    /**
     * Yields the same string as isDirectoryCommand.
     */
    String isDirectory(StorageFile file);

    final class Factory extends AppletFactory<PelraRen> {
        static {
            // Reads the shared tag; the value is not kept
            String tag = PelraRen.TAG;
        }

        public Factory(SDMEnvironment sdmEnvironment) {
            super(sdmEnvironment);
        }

        @Override
        public final Applet create(Binary binary, ShellSession.SessionHandle userWaitSession, ShellSession.SessionHandle rootWaitSession) {
            String path = binary.getAppletPath("test");
            AppletScope scope = null;

            Shell.ShellOutput userOutput = Shell.create(path + " --help").run(userWaitSession);
            if (userOutput.exitCode == 0) {
                scope = AppletScope.USER;
            }

            // The root probe is skipped when no root session exists, so the scope can then only be
            // USER or null.
            if (rootWaitSession != null) {
                Shell.ShellOutput rootOutput = Shell.create(path + " --help").run(rootWaitSession);
                if (rootOutput.exitCode == 0) {
                    // Example: if the user probe exits 1 and the root probe exits 0, the scope is
                    // still null here and becomes ROOT.
                    scope = scope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
                }
            }

            if (scope == null) {
                return null;
            }

            return new Instance(binary, scope);
        }

        @Override
        public final String toString() {
            return "Test:Factory";
        }


        public static class Instance extends ExecutableApplet implements TestApplet {
            public Instance(Binary binary, AppletScope appletScope) {
                super(binary, "test", appletScope);
            }

            @Override
            public final String notExistsCommand(StorageFile file) {
                return getCommand() + " ! -e " + ShellPath.quote(file);
            }

            @Override
            public final String isDirectoryCommand(StorageFile file) {
                return getCommand() + " -d " + ShellPath.quote(file);
            }

            @Override
            public final String exists(StorageFile file) {
                return getCommand() + " -e " + ShellPath.quote(file);
            }

            @Override
            public final String isDirectory(StorageFile file) {
                // Delegates, so both names always produce the identical -d command.
                return isDirectoryCommand(file);
            }

            @Override
            public final String isFileCommand(StorageFile file) {
                return getCommand() + " -f " + ShellPath.quote(file);
            }
        }
    }
}
