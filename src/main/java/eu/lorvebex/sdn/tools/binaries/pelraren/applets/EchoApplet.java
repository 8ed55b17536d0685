/*
 * Probes whether the echo binary runs in the user shell and, when a root handle is given, in the
 * root shell, then returns an applet whose scope records where it worked. The applet itself only
 * builds command strings, and nothing here runs them after the probe.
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

public interface EchoApplet extends Applet {

    String echoText(String text);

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
            String binPath = context.binaryPath("echo");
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
            return "Echo:Factory";
        }

        public static class Instance extends ExecutableApplet implements EchoApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "echo", appletScope);
            }

            @Override
            public String echoText(String text) {
                return getInvocation() + " " + ShellPath.escape(text);
            }
        }
    }

}
