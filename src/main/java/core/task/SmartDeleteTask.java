/*
 * Describes a delete over a collection of files with dryRun and secure flags, and hands it to
 * SmartIO.delete through its Builder.
 */
package core.task;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public final class SmartDeleteTask {
    public final Collection<StorageFile> paths;
    public final boolean dryRun;
    public final boolean secure;

    public SmartDeleteTask(final Builder builder) {
        // The builder's collection is kept by reference, not copied.
        this.paths = builder.paths;
        this.dryRun = builder.dryRun;
        this.secure = builder.secure;
    }

    public static Builder builderFor(final StorageFile path) {
        // Wraps one path in an immutable singleton set.
        return new Builder(Collections.singleton(path));
    }

    public static final class Builder {
        public final Collection<StorageFile> paths;
        public boolean dryRun;
        public boolean secure;

        public Builder(Set<StorageFile> paths) {
            this.paths = paths;
        }

        /**
         * build, execute and run each create a new task from the builder's current flags and
         * return the FileSetTask from SmartIO.delete.
         */
        public FileSetTask build(SmartIO io) {
            return io.delete(new SmartDeleteTask(this));
        }

        public FileSetTask execute(SmartIO io) {
            return build(io);
        }

        public FileSetTask run(SmartIO io) {
            return build(io);
        }
    }

    @Override
    public String toString() {
        return "SmartDeleteTask(...)";
    }
}
