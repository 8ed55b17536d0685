/*
 * Detects mkdir by running "mkdir -p" on the root directory, first as the normal user and then, if
 * a root handle is given, as root. The applet built from the results composes mkdir commands for
 * one target path.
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

public interface MkdirApplet extends Applet {

    String makeDirectory(StorageFile target, boolean isDeep);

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
            String binPath = context.binaryPath("mkdir");
            AppletScope myAppletScope = null;

            // -p makes mkdir exit 0 when the directory already exists, which lets "/" act as a
            // probe that changes nothing. Without -p this command would fail even on a working
            // binary.
            String code = binPath + " -p " + ShellPath.escape("/");
            Shell.ShellOutput shellOutput = Shell.of(code).run(userSession);
            if (shellOutput.exitCode == 0) {
                myAppletScope = AppletScope.USER;
            }

            if (sessionHandle != null) {
                // The same command is reused in the root session. Success turns USER into ALL or
                // sets ROOT, and null is returned when both probes fail.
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
            return "Mkdir:Factory";
        }

        public static class Instance extends ExecutableApplet implements MkdirApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "mkdir", appletScope);
            }

            @Override
            public String makeDirectory(StorageFile target, boolean isDeep) {
                StringBuilder sb = new StringBuilder();
                sb.append(getInvocation());
                if (isDeep) {
                    sb.append(" -p ");
                } else {
                    sb.append(" ");
                }
                sb.append(ShellPath.path(target));
                return sb.toString();
            }
        }
    }

}
