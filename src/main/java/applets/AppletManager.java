package applets;

import app.shell.EnvProvider;
import app.shell.EnvVar;

import applet.Applet;
import applet.AppletScope;

import eu.lorvebex.sdn.tools.binaries.core.AppletEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The applets that passed their tests, looked up by kind and scope. A shell opened with it as
 * environment finds the folders of their binaries on its PATH.
 */
public class AppletManager implements EnvProvider {
    public final Set<Applet> applets;
    public final Set<Applet> loadedApplets;
    /** Set when the applets are not complete. */
    public boolean failed;

    public AppletManager(HashSet<Applet> applets) {
        // An unmodifiable view: callers cannot change it, and loadedApplets is the same view.
        this.applets = Collections.unmodifiableSet(applets);
        this.loadedApplets = this.applets;
    }

    /**
     * The applet of that kind that works in the given scope, or null.
     */
    public <T> T getApplet(Class<T> type, AppletScope scope) {
        // The backing set is a HashSet, so when several applets match, which one is returned is
        // not fixed.
        for (Applet applet : applets) {
            if (type.isInstance(applet) && applet.getScope().covers(scope)) {
                return type.cast(applet);
            }
        }
        return null;
    }

    @Override
    public Collection<EnvVar<String, String>> listEnvVars(boolean rootEnv) {
        Set<String> folders = new LinkedHashSet<>();
        for (Applet applet : applets) {
            AppletEnvironment binary = applet.info();
            // Applets without a binary file add nothing; a root shell takes ROOT and ALL applets,
            // a user shell USER and ALL.
            if (binary.file != null && applet.getScope().covers(rootEnv ? AppletScope.ROOT : AppletScope.USER)) {
                folders.add(binary.file.getParent());
            }
        }
        Collection<EnvVar<String, String>> vars = new ArrayList<>();
        if (!folders.isEmpty()) {
            // With folders /a and /b this gives PATH=/a:/b:$PATH, so the applets come before the
            // shell's own PATH; the LinkedHashSet lists a shared folder once. With no folders, no
            // variable is set.
            vars.add(new EnvVar<String, String>("PATH", String.join(":", folders) + ":$PATH"));
        }
        return vars;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(applets=" + applets.size() + ")";
    }
}
