package root;

import app.rx.callbacks.ShellSession;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The su binary found on the device: its kind (read from what "su --version" prints), where it
 * is, its version and the lines it printed.
 */
public final class SuBinary {
    public final Type type;
    public final String path;
    public final String version;
    /**
     * Only the MAGISKSU pattern has a second group, so only it can fill extra.
     */
    public final String extra;
    public final List<String> raw;

    public SuBinary(Type type, String path, String version, String extra, List<String> raw) {
        this.type = type;
        this.path = path;
        this.version = version;
        this.extra = extra;
        this.raw = raw;
    }

    public enum Type {
        NONE,
        UNKNOWN,
        CHAINFIRE_SUPERSU,
        KOUSHIKDUTTA_SUPERUSER,
        CHAINSDD_SUPERUSER,
        KINGUSER,
        KINGOUSER,
        MAGISKSU,
        SE_SUPERUSER
    }

    /**
     * Session to probe in, and the version lines each kind prints (groups: version, then extra).
     */
    public static final class Holder {
        /**
         * LinkedHashMap keeps insertion order, so the patterns are iterated in the order they are
         * added here.
         */
        public static final LinkedHashMap<Pattern, Type> patterns = new LinkedHashMap<>();
        public ShellSession.SessionHandle session;

        static {
            // Group 1 is the version: "2.82:SUPERSU" gives CHAINFIRE_SUPERSU with version 2.82.
            patterns.put(Pattern.compile("^([0-9.]+):SUPERSU$"), Type.CHAINFIRE_SUPERSU);
            patterns.put(Pattern.compile("^([0-9.]+)(?::|\\s)(?:KINGUSER)$"), Type.KINGUSER);
            patterns.put(Pattern.compile("^([0-9.]+):(?:KINGOUSER|kingo)$"), Type.KINGOUSER);
            // "20.4:MAGISKSU" gives version 20.4; a further ":text" becomes the extra group.
            patterns.put(Pattern.compile("^([\\w.]+):MAGISKSU(?::(.+))?$"), Type.MAGISKSU);
            patterns.put(Pattern.compile("^([0-9.]+) cm-su subinary$"), Type.CHAINSDD_SUPERUSER);
            patterns.put(Pattern.compile("^([0-9.]+)(?:\\s|:)(?:SUPERUSER|koush)$"), Type.KOUSHIKDUTTA_SUPERUSER);
            // Takes any text before ":SESU" as the version, not only digits and dots.
            patterns.put(Pattern.compile("^(.+):SESU$"), Type.SE_SUPERUSER);
        }
    }

    @Override
    public String toString() {
        return "SuBinary(type=" + type + ", path=" + path + ", version=" + version + ", extra=" + extra + ", raw=" + raw + ")";
    }
}
