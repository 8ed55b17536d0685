package eu.lorvebex.sdn.tools.binaries.core;

import core.task.StorageFile;

/**
 * The binary an applet test runs against.
 */
public class BinaryContext extends AppletEnvironment {
    public BinaryContext(StorageFile file, Binary.Type type, String version) {
        super(file, type, version);
    }

    /**
     * Same command text as path(applet); for a null file it is just the applet name.
     */
    public final String binaryPath(String applet) {
        return path(applet);
    }
}
