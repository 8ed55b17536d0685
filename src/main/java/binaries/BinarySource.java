package binaries;

import java.util.Arrays;
import java.util.List;

/**
 * Which binary an installer sets up: its kind (13 is the applet box, 14 sqlite3), its file name,
 * old file names to clear away, and the system property that names the copy to use (defaultPath
 * when it is not set).
 */
public final class BinarySource {
    public final int type;
    public final String binaryName;
    public final String propertyName;
    public final String defaultPath;
    public final List<String> staleBinaryNames;

    /**
     * 13 the applet box (busybox), 14 sqlite3, any other no binary of its own.
     */
    public BinarySource(int type) {
        // For a type other than 13 or 14, all three values are null. No stale names are passed, so
        // that list is empty.
        this(type, type == 13 ? "busybox" : type == 14 ? "sqlite3" : null, type == 13 ? "sdn.busybox" : type == 14 ? "sdn.sqlite3" : null,
                type == 13 ? "/bin/busybox" : type == 14 ? "/usr/bin/sqlite3" : null);
    }

    public BinarySource(int type, String binaryName, String propertyName, String defaultPath, String... staleBinaryNames) {
        this.type = type;
        this.binaryName = binaryName;
        this.propertyName = propertyName;
        this.defaultPath = defaultPath;
        // The list is backed by the varargs array and is fixed-size: add and remove throw.
        this.staleBinaryNames = Arrays.asList(staleBinaryNames);
    }

    public String getBinaryName() {
        return binaryName;
    }

    public List<String> getStaleBinaryNames() {
        return staleBinaryNames;
    }
}
