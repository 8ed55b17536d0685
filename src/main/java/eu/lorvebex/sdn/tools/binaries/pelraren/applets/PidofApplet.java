/*
 * Checks whether pidof answers --help with exit code 0 in the user shell and, when a root handle
 * exists, in the root shell. The Instance built from that result adds no command builders of its
 * own. It only carries the binary context, the "pidof" name and the resulting scope.
 */
package eu.lorvebex.sdn.tools.binaries.pelraren.applets;

import applet.Applet;
import applet.AppletScope;
import app.di.SDMEnvironment;
import eu.lorvebex.sdn.tools.binaries.core.BinaryContext;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;
import factory.AppletFactory;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;

public interface PidofApplet extends Applet {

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
            String binPath = context.binaryPath("pidof");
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
            return "Pidof:Factory";
        }

        public static class Instance extends ExecutableApplet implements PidofApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "pidof", appletScope);
            }
        }
    }

}
