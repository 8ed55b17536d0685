package app.pelraren;

import android.content.Context;

import app.core.RootManager;
import app.di.SDMEnvironment;

import binaries.BinarySource;

import eu.lorvebex.sdn.tools.binaries.core.BinaryInstaller;

/**
 * Sets the applet box up on first use and keeps it.
 */
public final class PelraRenSource {
    /** The applet box's binary: busybox, by default Debian's (see AppletStore). */
    public static final BinarySource BOX = new BinarySource(13, "busybox", "sdn.busybox", "/bin/busybox");
    public final Context context;
    public final SDMEnvironment environment;
    public final RootManager rootManager;
    public PelraRen box;

    public PelraRenSource(Context context, SDMEnvironment environment, RootManager rootManager) {
        this.context = context;
        this.environment = environment;
        this.rootManager = rootManager;
    }

    public synchronized PelraRen getBox() {
        if (box == null) {
            box = new BinaryInstaller<>(context, environment, BOX, new PelraRenTester(environment), rootManager.getRootContext()).install();
        }
        return box;
    }
}
