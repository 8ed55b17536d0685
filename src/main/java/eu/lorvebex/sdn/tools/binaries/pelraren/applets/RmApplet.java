/*
 * Detects rm through --help in the user session and, when a root handle is passed, in the root
 * session, then builds rm commands for a single target. The scope records which probe exited 0:
 * USER, ROOT, or ALL for both. If neither did, create returns null.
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

public interface RmApplet extends Applet {

    String removeFile(StorageFile target, boolean isRecursive);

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
            String binPath = context.binaryPath("rm");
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
            return "Rm:Factory";
        }

        public static class Instance extends ExecutableApplet implements RmApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "rm", appletScope);
            }

            @Override
            public String removeFile(StorageFile target, boolean isRecursive) {
                StringBuilder sb = new StringBuilder();
                sb.append(getInvocation());
                if (isRecursive) {
                    sb.append(" -r ");
                } else {
                    sb.append(" ");
                }
                sb.append(ShellPath.path(target));
                return sb.toString();
            }
        }
    }

}
