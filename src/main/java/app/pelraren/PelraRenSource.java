package app.pelraren;

import android.content.Context;

import app.core.RootManager;
import app.di.SDMEnvironment;

import binaries.BinarySource;

import eu.lorvebex.sdn.tools.binaries.core.BinaryBuilder;

/**
 * Sets the applet box up on first use and keeps it.
 */
public final class PelraRenSource {
    /** The applet box's binary: busybox, by default Debian's (see AppletStore). */
    public static final BinarySource BOX = new BinarySource(13);
    public final Context context;
    public final SDMEnvironment environment;
    public final RootManager rootManager;
    /**
     * Null until the first getBox call, and then kept for the life of this source.
     */
    public PelraRen box;

    public PelraRenSource(Context context, SDMEnvironment environment, RootManager rootManager) {
        this.context = context;
        this.environment = environment;
        this.rootManager = rootManager;
    }

    /**
     * Synchronized so that concurrent first calls build and test the box only once.
     */
    public synchronized PelraRen getBox() {
        if (box == null) {
            PelraRenTester tester = new PelraRenTester(environment);
            box = new BinaryBuilder<>(context, environment, rootManager, BOX, tester, null).build();
            // An error is what the applet error screen reports: applets that don't work without root.
            box.error = !tester.isComplete(new java.util.HashSet<>(box.applets), false);
        }
        return box;
    }
}
