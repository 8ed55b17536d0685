package app.pelraren;

import applet.Applet;
import applet.AppletScope;
import applets.AppletManager;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.MountApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.TestApplet;

import java.util.HashSet;

/**
 * The applet box: the shell tools (find, rm, mv, mount, ...) that passed their tests. error is set
 * when some don't work without root.
 */
public class PelraRen extends AppletManager {
    public static final String TAG = App.logTag("Binary", "PelraRen") + ":";
    /**
     * Set by PelraRenSource after the box is built: true when some applet type has no applet that
     * works without root.
     */
    public boolean error;

    public PelraRen(HashSet<Applet> applets) {
        super(applets);
    }

    /**
     * Maps the flag to a scope: true asks for the root applet, false for the user one.
     */
    public <T> T getApplet(Class<T> type, boolean root) {
        return getApplet(type, root ? AppletScope.ROOT : AppletScope.USER);
    }

    /**
     * The scope to ask applets for: root when the box holds applets that work with root.
     */
    public AppletScope getAppletConfig() {
        // Any applet not limited to USER makes the whole box report ROOT. An empty box reports
        // USER.
        for (Applet applet : applets) {
            if (applet.getScope() != AppletScope.USER) {
                return AppletScope.ROOT;
            }
        }
        return AppletScope.USER;
    }

    /**
     * The box's applets for a shell with or without root.
     */
    public class Runner {
        public final boolean root;

        public Runner(boolean root) {
            this.root = root;
        }

        /**
         * Uses the root argument, not this runner's own root field. Only the no-argument helpers
         * below use the field.
         */
        public <T> T getApplet(Class<T> type, boolean root) {
            return PelraRen.this.getApplet(type, root);
        }

        public <T> T withApplet(Class<T> type, boolean root) {
            return getApplet(type, root);
        }

        /**
         * Despite its name, this returns the mount applet for this runner's root setting.
         */
        public MountApplet buildScript() {
            return getApplet(MountApplet.class, root);
        }

        public MountApplet mountApplet() {
            return buildScript();
        }

        public TestApplet testApplet() {
            return getApplet(TestApplet.class, root);
        }
    }

    /**
     * Adds nothing to Runner. The same holds for Applets and PelraRenApplets.
     */
    public class AppletBuilder extends Runner {
        public AppletBuilder(boolean root) {
            super(root);
        }
    }

    public class Applets extends Runner {
        public Applets(boolean root) {
            super(root);
        }
    }

    public class PelraRenApplets extends Runner {
        public PelraRenApplets(boolean root) {
            super(root);
        }
    }
}
