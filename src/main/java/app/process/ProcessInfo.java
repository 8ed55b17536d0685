package app.process;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The running processes of one package: the main one and any ":service" processes.
 */
public final class ProcessInfo {
    public final String packageName;
    /**
     * One entry per running process. The main process and each ":name" service process of the
     * package are separate entries.
     */
    public final List<Entry> processEntries = new ArrayList<>();

    public ProcessInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "ProcessInfo(packageName=%s, processes=%s)", packageName, processEntries);
    }

    public static final class Entry {
        /**
         * Held as a long. The root path parses it from ps output; the other path widens the int
         * pid the activity manager reports.
         */
        public final long pid;
        public final String name;

        public Entry(long pid, String name) {
            this.pid = pid;
            this.name = name;
        }

        @Override
        public String toString() {
            // Shown as name(pid), for example "com.example:remote(1234)".
            return name + "(" + pid + ")";
        }
    }
}
