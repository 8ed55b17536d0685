package eu.lorvebex.sdn.tools.binaries.pelraren.applets;

import applet.Applet;
import applet.AppletScope;
import app.di.SDMEnvironment;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.shell4.ShellPath;
import core.task.StorageFile;
import eu.lorvebex.sdn.tools.binaries.core.BinaryContext;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;
import factory.AppletFactory;

/**
 * Builds chmod command strings; it runs nothing itself.
 */
public interface ChmodApplet extends Applet {

    /**
     * mode is octal text such as "755".
     */
    String chmod(String mode, StorageFile target, boolean recursive);

    final class Factory extends AppletFactory<PelraRen> {
        public Factory(SDMEnvironment environment) {
            super(environment);
        }

        @Override
        public Applet create(BinaryContext context, ShellSession.SessionHandle userSession, ShellSession.SessionHandle sessionHandle) {
            // An exit code of 0 from --help counts as the applet working. The user session is
            // tried first, then the root session when there is one.
            String code = context.binaryPath("chmod") + " --help";
            AppletScope scope = null;
            if (Shell.of(code).run(userSession).exitCode == 0) {
                scope = AppletScope.USER;
            }
            if (sessionHandle != null && Shell.of(code).run(sessionHandle).exitCode == 0) {
                // A user pass plus a root pass gives ALL, a root pass alone gives ROOT, and no
                // pass gives null, so no applet.
                scope = scope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
            }
            return scope == null ? null : new Instance(context, scope);
        }

        @Override
        public String toString() {
            return "Chmod:Factory";
        }

        public static class Instance extends ExecutableApplet implements ChmodApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "chmod", appletScope);
            }

            @Override
            public String chmod(String mode, StorageFile target, boolean recursive) {
                // Example: mode "755" with recursive gives "<invocation> -R 755 <target path>";
                // otherwise there is one space between the invocation and the mode.
                return getInvocation() + (recursive ? " -R " : " ") + mode + " " + ShellPath.path(target);
            }
        }
    }
}
