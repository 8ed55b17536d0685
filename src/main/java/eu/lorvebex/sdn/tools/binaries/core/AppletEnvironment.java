package eu.lorvebex.sdn.tools.binaries.core;

import core.task.StorageFile;

/**
 * A binary that serves applets: a multi-call binary (busybox, toybox) is called as
 * "binary applet", a binary named like the applet (sqlite3) as itself, and the shell's own
 * commands (no file) by their bare name.
 */
public class AppletEnvironment {
    public final StorageFile file;
    public final Binary.Type type;
    public final String version;

    public AppletEnvironment(StorageFile file, Binary.Type type, String version) {
        this.file = file;
        this.type = type;
        this.version = version;
    }

    /**
     * Example: a busybox file gives "<its path> cp" for applet cp, a file named sqlite3 gives just
     * its path for sqlite3, and no file gives "cp". The name must match exactly.
     */
    public String path(String applet) {
        if (file == null) {
            return applet;
        }
        if (file.getName().equals(applet)) {
            return file.getPath();
        }
        return file.getPath() + " " + applet;
    }

    @Override
    public String toString() {
        return "Binary(file=" + file + ", type=" + type + ", version=" + version + ")";
    }
}
