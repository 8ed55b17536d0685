/*
 * Probes a binary's touch applet and wraps it as an applet that builds touch command strings for a
 * path. The Factory's create runs the applet with --help in the user session and, if present, the
 * root session. The successful probes set the scope, and a null result means neither probe worked.
 * Instance appends the quoted path to the applet command.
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

public interface TouchApplet extends Applet {

    /**
     * Returns a command line for touching the given file; the implementation only builds it and
     * does not execute it.
     */
    String touchCommand(StorageFile tmpFile);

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
            String path = binary.getAppletPath("touch");
            AppletScope scope = null;

            Shell.ShellOutput userOutput = Shell.create(path + " --help").run(userWaitSession);
            if (userOutput.exitCode == 0) {
                scope = AppletScope.USER;
            }

            // Root probing needs a session handle, so a null rootWaitSession keeps the user result
            // as it is.
            if (rootWaitSession != null) {
                Shell.ShellOutput rootOutput = Shell.create(path + " --help").run(rootWaitSession);
                if (rootOutput.exitCode == 0) {
                    // A root success upgrades USER to ALL and otherwise sets ROOT.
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
            return "Touch:Factory";
        }


        public static class Instance extends ExecutableApplet implements TouchApplet {

            public Instance(Binary binary, AppletScope appletScope) {
                super(binary, "touch", appletScope);
            }

            @Override
            public final String touchCommand(StorageFile file) {
                // Example: for a file at /x/a, the result is the applet command, one space, then
                // the form of that path returned by ShellPath.quote.
                return getCommand() + " " + ShellPath.quote(file);
            }
        }
    }
}
