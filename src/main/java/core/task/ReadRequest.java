package core.task;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Request to read paths. The level says what of each path is read: 5 the path itself, 4 its
 * direct content, 1 the path and its direct content, 6 (and any other) the path and everything
 * below it. Each found item goes to the listener and the callback as it is found. Items under an
 * excluded path are left out.
 */
public final class ReadRequest {
    public static final int LEVEL_ITEM_AND_CONTENT = 1;
    public static final int LEVEL_CONTENT = 4;
    public static final int LEVEL_ITEM = 5;
    public static final int LEVEL_ALL = 6;
    public final Collection<StorageFile> paths;
    public final Collection<?> exclusions;
    public final int level;
    public final boolean followLinks;
    public final ResultListener listener;
    public final ReadCallback callback;
    /** Entries carry their owner and permission details. */
    public final boolean withDetails;
    /** Paths that java.io can't read may be read through the storage access framework. */
    public final boolean useSaf;

    public ReadRequest(Collection<StorageFile> paths, Collection<?> exclusions, int level, boolean followLinks, ResultListener listener, ReadCallback callback, boolean withDetails, boolean useSaf) {
        this.paths = paths;
        // Null exclusions become an empty list, so readers never have to check for null.
        this.exclusions = exclusions != null ? exclusions : Collections.emptyList();
        this.level = level;
        this.followLinks = followLinks;
        this.listener = listener;
        this.callback = callback;
        this.withDetails = withDetails;
        this.useSaf = useSaf;
    }

    /**
     * A copy with some values replaced: bit i of keep set keeps this request's value of field i
     * (0 paths, 1 exclusions, 2 level, 3 followLinks, 4 listener, 5 callback, 6 withDetails,
     * 7 useSaf), a clear bit takes the given value.
     */
    public static ReadRequest copy(ReadRequest base, Collection<?> exclusions, int level, boolean followLinks, ResultListener listener, ReadCallback callback, boolean withDetails, boolean useSaf, int keep) {
        // paths always come from base, whatever bit 0 says. For example, keep = ~4 keeps
        // everything except level.
        return new ReadRequest(base.paths,
                (keep & 2) != 0 ? base.exclusions : exclusions,
                (keep & 4) != 0 ? base.level : level,
                (keep & 8) != 0 ? base.followLinks : followLinks,
                (keep & 16) != 0 ? base.listener : listener,
                (keep & 32) != 0 ? base.callback : callback,
                (keep & 64) != 0 ? base.withDetails : withDetails,
                (keep & 128) != 0 ? base.useSaf : useSaf);
    }

    public static ReadRequest copy$default(ReadRequest base, Collection<?> exclusions, int level, boolean followLinks, ResultListener listener, ReadCallback callback, boolean withDetails, boolean useSaf, int keep) {
        return copy(base, exclusions, level, followLinks, listener, callback, withDetails, useSaf, keep);
    }

    public static ReadRequest copyWithDefaults(ReadRequest base, Collection<?> exclusions, int level, boolean followLinks, ResultListener listener, ReadCallback callback, boolean withDetails, boolean useSaf, int keep) {
        return copy(base, exclusions, level, followLinks, listener, callback, withDetails, useSaf, keep);
    }

    @Override
    public String toString() {
        return "ReadRequest(paths=" + paths + ", level=" + level + ", followLinks=" + followLinks + ", withDetails=" + withDetails + ", useSaf=" + useSaf + ")";
    }

    /**
     * Gets each item a read finds.
     */
    public interface ResultListener {
        void accept(Object item);
    }

    /**
     * What a read found, and the paths it could not read. The read runs when the result is
     * first asked for (or run), once.
     */
    public static final class Result implements OperationState {
        public final ReadRequest request;
        public final SmartIO smartIO;
        /**
         * items stays null until a read has finished.
         */
        private List<StorageFile> items;
        private List<StorageFile> errors;

        public Result(ReadRequest request, SmartIO smartIO) {
            this.request = request;
            this.smartIO = smartIO;
        }

        /**
         * A read done elsewhere (e.g. through the storage access framework).
         */
        public Result(ReadRequest request, List<StorageFile> items, List<StorageFile> errors) {
            // items must not be null here: run reads through smartIO only while items is null, and
            // there is no smartIO in this case.
            this(request, null);
            this.items = items;
            this.errors = errors;
        }

        /**
         * Synchronized so that callers on different threads start only one read. If readInto
         * throws, items stays null and the next call tries again.
         */
        public synchronized Result run() throws java.io.IOException {
            if (items == null) {
                List<StorageFile> found = new ArrayList<>();
                List<StorageFile> failed = new ArrayList<>();
                smartIO.readInto(request, found, failed);
                items = found;
                errors = failed;
            }
            return this;
        }

        public List<StorageFile> getItems() {
            try {
                return run().items;
            } catch (java.io.IOException e) {
                // The getters can't throw checked exceptions, so a failed read surfaces as
                // UncheckedIOException.
                throw new java.io.UncheckedIOException(e);
            }
        }

        public List<StorageFile> getFiles() {
            return getItems();
        }

        public List<StorageFile> getErrors() {
            try {
                return run().errors;
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }

        /**
         * ERROR when some path could not be read.
         */
        @Override
        public HealthState getState() {
            // Asking for the state runs the read if it has not run yet.
            return getErrors().isEmpty() ? HealthState.OK : HealthState.ERROR;
        }
    }

    /**
     * Builds a read of one path, the whole tree below it unless a level is set.
     */
    public static final class Builder {
        public ReadRequest request;

        public Builder(StorageFile path) {
            // Defaults: whole tree, no exclusions, links not followed, no details, no storage
            // access framework.
            this.request = new ReadRequest(Collections.singletonList(path), null, LEVEL_ALL, false, null, null, false, false);
        }

        public final Builder setType(int level) {
            // ~4 keeps every field except level; the nulls and falses passed here are ignored.
            request = copy(request, null, level, false, null, null, false, false, ~4);
            return this;
        }

        public final Builder setMode(int level) {
            return setType(level);
        }

        public final Builder setDepth(int level) {
            return setType(level);
        }

        public final Builder depth(int level) {
            return setType(level);
        }

        public final Builder flags(int level) {
            return setType(level);
        }

        public final Builder recursive() {
            return setType(LEVEL_ALL);
        }

        public final Builder topLevelOnly() {
            // LEVEL_CONTENT reads only the direct content; the path itself is not in the result.
            return setType(LEVEL_CONTENT);
        }

        public final Builder setCallback(ReadCallback callback) {
            // ~32 keeps every field except callback.
            request = copy(request, null, 0, false, null, callback, false, false, ~32);
            return this;
        }

        public final Builder filter(ReadCallback callback) {
            return setCallback(callback);
        }

        /**
         * Fails when a path to read does not exist.
         */
        public final Builder prepare() throws IOException {
            // Existence is checked only now; a path can still vanish before the read runs. The
            // request is not changed.
            for (StorageFile path : request.paths) {
                if (!path.exists()) {
                    throw new FileNotFoundException(path.getPath());
                }
            }
            return this;
        }

        public final List<StorageFile> execute(SmartIO smartIO) {
            return smartIO.execute(request).getItems();
        }

        public final List<StorageFile> read(SmartIO smartIO) {
            return execute(smartIO);
        }

        public static final class Factory {
            private Factory() {
            }

            public static Builder from(StorageFile path) {
                return new Builder(path);
            }

            public static Builder create(StorageFile path) {
                return new Builder(path);
            }

            public static Builder forFile(StorageFile path) throws IOException {
                // Throws FileNotFoundException when the path does not exist.
                return new Builder(path).prepare();
            }
        }

        public static final class Companion {
            private Companion() {
            }

            public static Builder from(StorageFile path) {
                return new Builder(path);
            }

            public static Builder of(StorageFile path) {
                return new Builder(path);
            }
        }
    }
}
