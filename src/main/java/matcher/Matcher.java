package matcher;

import core.task.StorageFile;

/**
 * Decides whether a file is one a strategy looks for.
 */
public interface Matcher {
    /**
     * Returns true when the file is one to keep.
     */
    boolean matches(StorageFile file);
}
