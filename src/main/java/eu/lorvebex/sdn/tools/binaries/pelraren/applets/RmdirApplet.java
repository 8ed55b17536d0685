/*
 * Probes a binary's rmdir applet and, when it runs, wraps it as an applet that builds rmdir
 * command strings. The Factory runs the applet with --help in the user session and, if one is
 * given, the root session, and turns the two exit codes into a scope. Instance then appends the
 * quoted directory path to the applet's command.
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

public interface RmdirApplet extends Applet {

    /**
     * Returns a command line that removes the given directory; the shown implementation only
     * builds the string and does not run it.
     */
    String buildCommand(StorageFile storageFile);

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
            String path = binary.getAppletPath("rmdir");
            AppletScope scope = null;

            // A zero exit code from --help counts as the applet being usable; any other code
            // leaves the user scope unset.
            Shell.ShellOutput userOutput = Shell.create(path + " --help").run(userWaitSession);
            if (userOutput.exitCode == 0) {
                scope = AppletScope.USER;
            }

            if (rootWaitSession != null) {
                Shell.ShellOutput rootOutput = Shell.create(path + " --help").run(rootWaitSession);
                if (rootOutput.exitCode == 0) {
                    // Example: user and root both exit 0 gives ALL, while only root succeeding
                    // gives ROOT.
                    scope = scope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
                }
            }

            // Neither session ran the applet, so none is offered and the caller gets null.
            if (scope == null) {
                return null;
            }

            return new Instance(binary, scope);
        }

        @Override
        public final String toString() {
            return "Rmdir:Factory";
        }


        public static class Instance extends ExecutableApplet implements RmdirApplet {
            public Instance(Binary binary, AppletScope appletScope) {
                super(binary, "rmdir", appletScope);
            }

            @Override
            public final String buildCommand(StorageFile directory) {
                return getCommand() + " " + ShellPath.quote(directory);
            }
        }
    }
}
