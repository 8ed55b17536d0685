package app.core;

import app.root.RootContext;
import app.pelraren.PelraRen;

public final class RebootHelper {
    public static void requestReboot(RootContext rootContext, PelraRen pelraRen) {
        // Tries a plain reboot first, with root only if it is available.
        g5.c_2.a_2 rebootCmd = g5.c_2.b("reboot");
        g5.m_2.a_2 shellBuilder = new g5.m_2.a_2();
        shellBuilder.d = rootContext.isRooted();
        // An exit code of -1 means the first try failed, so it retries through the box shell.
        if (rebootCmd.c(shellBuilder.a()).b == -1) {
            boolean rooted = rootContext.isRooted();
            g5.m_2.a_2 boxShellBuilder = new g5.m_2.a_2();
            boxShellBuilder.d = rooted;
            boxShellBuilder.b(pelraRen);
            g5.m_2 shell = boxShellBuilder.a();

            g5.c_2.b("reboot").c(shell);
        }
    }
}
