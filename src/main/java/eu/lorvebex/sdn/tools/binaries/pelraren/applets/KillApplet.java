/*
 * Checks that kill runs with --help in the user session and, optionally, the root session, then
 * builds signal commands for a process id. The scope tells callers which session can run them:
 * USER, ROOT or ALL. create returns null when neither probe exits 0.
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

public interface KillApplet extends Applet {

    String killProcess(long pid);

    String stopProcess(long pid);

    String continueProcess(long pid);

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
            String binPath = context.binaryPath("kill");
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
            return "Kill:Factory";
        }

        public static class Instance extends ExecutableApplet implements KillApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "kill", appletScope);
            }
            @Override
            public String killProcess(long pid) {
                return getInvocation() + " " + pid;
            }

            @Override
            public String stopProcess(long pid) {
                // SIGSTOP suspends the process and cannot be caught; continueProcess resumes it.
                return getInvocation() + " -STOP " + pid;
            }

            @Override
            public String continueProcess(long pid) {
                // SIGCONT resumes a process that stopProcess suspended.
                return getInvocation() + " -CONT " + pid;
            }
        }
    }

}
