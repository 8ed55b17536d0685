/*
 * Probes grep via --help in the user session and the optional root session, and builds grep
 * command strings. On API 33 and later a --help exit code of 2 also counts as success; otherwise
 * only 0 does. The two results combine into USER, ROOT or ALL, and a null result means grep is
 * unavailable.
 */
package eu.lorvebex.sdn.tools.binaries.pelraren.applets;

import applet.Applet;
import applet.AppletScope;
import app.di.SDMEnvironment;
import eu.lorvebex.sdn.tools.binaries.core.BinaryContext;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;
import factory.AppletFactory;
import app.core.SdkVersions;
import app.shell4.ShellPath;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import core.task.StorageFile;

public interface GrepApplet extends Applet {

    String listMatches(StorageFile path, String pattern);
    String buildGrep(String args);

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
            final String binPath = context.binaryPath("grep");

            AppletScope myAppletScope = null;

            // exit code 2 from --help also counts as available on these versions
            Shell.ShellOutput shellOutput = Shell.of(binPath + " --help").run(userSession);
            if (SdkVersions.isAtLeastApi33() && shellOutput.exitCode == 2) {
                myAppletScope = AppletScope.USER;
            } else {
                if (shellOutput.exitCode == 0) myAppletScope = AppletScope.USER;
            }

            if (sessionHandle != null) {
                shellOutput = Shell.of(binPath + " --help").run(sessionHandle);
                // In the root session this branch sets ALL or ROOT, like exit code 0.
                if (SdkVersions.isAtLeastApi33() && shellOutput.exitCode == 2) {
                    myAppletScope = myAppletScope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
                } else {
                    if (shellOutput.exitCode == 0) myAppletScope = myAppletScope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
                }
            }

            if (myAppletScope == null) {
                return null;
            }

            return new Instance(context, myAppletScope);
        }

        @Override
        public String toString() {
            return "Grep:Factory";
        }

        public static class Instance extends ExecutableApplet implements GrepApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "grep", appletScope);
            }

            @Override
            public String listMatches(StorageFile path, String pattern) {
                return getInvocation() + " -l " + ShellPath.escape(pattern) + " " + ShellPath.path(path);
            }

            @Override
            public String buildGrep(String args) {
                return getInvocation() + " " + args;
            }
        }
    }

}
