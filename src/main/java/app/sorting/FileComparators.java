package app.sorting;

import java.util.Comparator;

import core.task.StorageFile;

/**
 * Orders for file listings. Each looks at one property, so stable sorts can be chained.
 */
public final class FileComparators {
    /**
     * Holds only constants and cannot be instantiated.
     */
    private FileComparators() {
    }

    /** By name, ignoring case. */
    public static final Comparator<StorageFile> BY_NAME = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName());

    /** Directories before everything else. */
    public static final Comparator<StorageFile> BY_TYPE = (a, b) -> Boolean.compare(b.isDirectory(), a.isDirectory());

    /** Largest first. */
    public static final Comparator<StorageFile> BY_SIZE = (a, b) -> Long.compare(b.length(), a.length());

    /** The picker's orders: by name, then directories first. */
    public static final Comparator<StorageFile> INSTANCE = BY_NAME;
    /**
     * These are the same objects as BY_NAME and BY_TYPE. Sorting by name first, then stably by
     * type, gives directories first, each group in name order.
     */
    public static final Comparator<StorageFile> STR_CMP = BY_TYPE;

    /** Most recently modified first. */
    public static final Comparator<StorageFile> BY_DATE = (a, b) -> b.getLastModified().compareTo(a.getLastModified());
}
