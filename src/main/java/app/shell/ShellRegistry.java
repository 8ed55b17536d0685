/*
 * Keeps a process-wide, thread-safe set of tracked shell processes and a global debug flag, and
 * lets callers pull out the members that also listen for process start and stop.
 */
package app.shell;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ShellRegistry {
    public static final Set<TrackedProcess> activeProcesses;

    public static boolean debug = false;

    public interface ProcessListener extends TrackedProcess {
        void onStart(Process process);

        void onStop(Process process) throws InterruptedException;
    }

    public interface TrackedProcess {
    }

    static {
        Set<TrackedProcess> synchronizedSet = Collections.synchronizedSet(new HashSet());
        activeProcesses = synchronizedSet;
    }

    public static Set<ProcessListener> getListeners() {
        Set<TrackedProcess> activeProcesses = ShellRegistry.activeProcesses;
        if (activeProcesses.isEmpty()) {
            return Collections.emptySet();
        }
        // Iterating a synchronized set needs its lock held, so the filtered copy is built inside
        // this block and the caller gets a snapshot it can use without locking.
        synchronized (activeProcesses) {
            HashSet set = new HashSet();
            for (TrackedProcess trackedProcess : activeProcesses) {
                if (trackedProcess instanceof ProcessListener) {
                    set.add((ProcessListener) trackedProcess);
                }
            }
            return set;
        }
    }
}
