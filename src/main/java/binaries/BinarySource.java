package binaries;

import java.util.Arrays;
import java.util.List;

/**
 * Which binary an installer sets up: its kind (13 is the applet box, others a single tool such as
 * sqlite3), its file name, old file names to clear away, and the system property that names the
 * copy to use (defaultPath when it is not set).
 */
public final class BinarySource {
    public final int type;
    public final String binaryName;
    public final String propertyName;
    public final String defaultPath;
    public final List<String> staleBinaryNames;

    public BinarySource(int type, String binaryName, String propertyName, String defaultPath, String... staleBinaryNames) {
        this.type = type;
        this.binaryName = binaryName;
        this.propertyName = propertyName;
        this.defaultPath = defaultPath;
        this.staleBinaryNames = Arrays.asList(staleBinaryNames);
    }

    public String getBinaryName() {
        return binaryName;
    }

    public List<String> getStaleBinaryNames() {
        return staleBinaryNames;
    }
}
