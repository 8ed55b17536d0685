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
 * Builds cp command strings; it runs nothing itself.
 */
public interface CpApplet extends Applet {

    String copy(StorageFile source, StorageFile target, Mode mode);

    enum Mode {
        /** A single file. */
        FILE,
        /** A folder with all its content. */
        RECURSIVE
    }

    final class Factory extends AppletFactory<PelraRen> {
        public Factory(SDMEnvironment environment) {
            super(environment);
        }

        @Override
        public Applet create(BinaryContext context, ShellSession.SessionHandle userSession, ShellSession.SessionHandle sessionHandle) {
            // An exit code of 0 from --help in a session counts as a pass in that session.
            String code = context.binaryPath("cp") + " --help";
            AppletScope scope = null;
            if (Shell.of(code).run(userSession).exitCode == 0) {
                scope = AppletScope.USER;
            }
            if (sessionHandle != null && Shell.of(code).run(sessionHandle).exitCode == 0) {
                // Passes in both sessions give ALL, a pass in root only gives ROOT, and no pass
                // gives null.
                scope = scope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
            }
            return scope == null ? null : new Instance(context, scope);
        }

        @Override
        public String toString() {
            return "Cp:Factory";
        }

        public static class Instance extends ExecutableApplet implements CpApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "cp", appletScope);
            }

            /**
             * Keeps mode, owner and times (-p); a recursive copy takes the folder's content along.
             */
            @Override
            public String copy(StorageFile source, StorageFile target, Mode mode) {
                // Example: RECURSIVE gives "<invocation> -Rp <source> <target>" and FILE gives
                // "<invocation> -p <source> <target>". The source always comes before the target.
                return getInvocation() + (mode == Mode.RECURSIVE ? " -Rp " : " -p ") + ShellPath.path(source) + " " + ShellPath.path(target);
            }
        }
    }
}
