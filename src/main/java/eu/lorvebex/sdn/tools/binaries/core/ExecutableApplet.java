package eu.lorvebex.sdn.tools.binaries.core;

import applet.Applet;
import applet.AppletScope;

/**
 * An applet called through its binary; the scope says in which sessions it passed its test.
 */
public abstract class ExecutableApplet implements Applet {
    public final AppletEnvironment environment;
    public final String name;
    public final AppletScope compatibility;

    public ExecutableApplet(AppletEnvironment environment, String name, AppletScope compatibility) {
        this.environment = environment;
        this.name = name;
        this.compatibility = compatibility;
    }

    /**
     * The command line that starts this applet.
     */
    public final String call() {
        // getInvocation, getCommand and binaryPath all give this same text, for example "<busybox
        // path> du", or plain "du" for a shell command.
        return environment.path(name);
    }

    public final String getInvocation() {
        return call();
    }

    public final String getCommand() {
        return call();
    }

    public final String binaryPath() {
        return call();
    }

    @Override
    public final AppletScope getScope() {
        return compatibility;
    }

    @Override
    public final AppletEnvironment info() {
        return environment;
    }

    @Override
    public final String describe() {
        return toString();
    }

    @Override
    public String toString() {
        // Goes through call(), so it needs a non-null environment.
        return "Applet(call=" + call() + ", version=" + environment.version + ", type=" + environment.type + ", compat=" + compatibility + ")";
    }
}
