package eu.lorvebex.sdn.tools.binaries.core;

import applet.Applet;

import core.task.StorageFile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A found binary: where it lives, how it got there and the version it reported.
 */
public class Binary extends BinaryContext {
    public Binary(StorageFile file, Type type, String version) {
        super(file, type, version);
    }

    public final String getAppletPath(String applet) {
        return path(applet);
    }

    public enum Type {
        /** Shipped with the device's system. */
        NATIVE,
        /** Set up by the app in its own files. */
        INTERNAL,
        /** Copied by the app into /system with root. */
        INJECTED_SYSTEM,
        /** A command of the shell itself. */
        SHELL_BUILTIN
    }

    public static final class BinaryUtils {
        private BinaryUtils() {
        }

        /**
         * The applets of found whose kind the pool doesn't hold yet.
         */
        public static Set<Applet> difference(Collection<Applet> pool, Collection<Applet> found) {
            // Kinds are compared by exact runtime class, so the pool keeps whichever applet of a
            // kind came first. Two applets of one class in found are both returned, since only the
            // pool's classes are checked.
            Set<Class<?>> known = new HashSet<>();
            for (Applet applet : pool) {
                known.add(applet.getClass());
            }
            Set<Applet> result = new HashSet<>();
            for (Applet applet : found) {
                if (!known.contains(applet.getClass())) {
                    result.add(applet);
                }
            }
            return result;
        }
    }
}
