package applets;

import android.content.Context;

import binaries.BinarySource;

import core.task.PathUtils;

import java.io.File;

/**
 * Where the app's own copy of a binary is for an architecture. The app ships none here: the
 * binary is the one the source's system property names ("sdn.busybox" for the applet box, by
 * default Debian's /bin/busybox), used for every architecture.
 */
public final class AppletStore<T extends AppletManager> {
    public final Context context;
    public final BinarySource binarySource;
    public Architectures.Architecture architecture;

    public AppletStore(Context context, BinarySource binarySource) {
        this.context = context;
        this.binarySource = binarySource;
    }

    /**
     * Null when there is no binary for it.
     */
    public PathUtils pathFor(Architectures.Architecture architecture) {
        // A source with no property name has no binary.
        if (binarySource.propertyName == null) {
            return null;
        }
        // The system property overrides the default path; a missing or non-executable file gives
        // null.
        String configured = System.getProperty(binarySource.propertyName, binarySource.defaultPath);
        if (configured == null || !new File(configured).canExecute()) {
            return null;
        }
        return PathUtils.absolute(configured);
    }

    /**
     * The binary for the working architecture, or for the preferred one before that is known.
     */
    public PathUtils getSource() {
        // Until the working architecture is set, the device's most preferred one stands in; with
        // none known, null is passed.
        Architectures.Architecture current = architecture;
        if (current == null && !Architectures.platforms().isEmpty()) {
            current = Architectures.platforms().get(0);
        }
        return pathFor(current);
    }
}
