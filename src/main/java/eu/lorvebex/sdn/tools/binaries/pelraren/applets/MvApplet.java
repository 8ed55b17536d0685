/*
 * Probes mv with --help, first in the user shell and then in the root shell if one is given, and
 * returns an applet scoped to where the probe succeeded, or null. The applet only builds move
 * commands; running them and choosing a session is left to the caller.
 */
package eu.lorvebex.sdn.tools.binaries.pelraren.applets;

import applet.Applet;
import applet.AppletScope;
import app.di.SDMEnvironment;
import eu.lorvebex.sdn.tools.binaries.core.BinaryContext;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;
import factory.AppletFactory;
import app.shell4.ShellPath;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import core.task.StorageFile;

public interface MvApplet extends Applet {

    String moveTo(StorageFile src, StorageFile dest);

    final class Factory extends AppletFactory<PelraRen> {
        static {
            // touches PelraRen so it is initialized before this factory
            String tag = PelraRen.TAG;
        }

        public Factory(SDMEnvironment environment) {
            super(environment);
        }

        @Override
        public Applet create(BinaryContext context, ShellSession.SessionHandle userSession, ShellSession.SessionHandle sessionHandle) {
            String binPath = context.binaryPath("mv");
            AppletScope myAppletScope = null;

            String code = binPath + " --help";
            Shell.ShellOutput shellOutput = Shell.of(code).run(userSession);
            if (shellOutput.exitCode == 0) {
                myAppletScope = AppletScope.USER;
            }

            if (sessionHandle != null) {
                shellOutput = Shell.of(code).run(sessionHandle);
                if (shellOutput.exitCode == 0) myAppletScope = myAppletScope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
            }

            if (myAppletScope == null) {
                return null;
            }

            return new Instance(context, myAppletScope);
        }

        @Override
        public String toString() {
            return "Mv:Factory";
        }

        public static class Instance extends ExecutableApplet implements MvApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "mv", appletScope);
            }

            @Override
            public String moveTo(StorageFile src, StorageFile dest) {
                return getInvocation() + " -n " + ShellPath.path(src) + " " + ShellPath.path(dest);
            }
        }
    }

}
