package core.task;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.tools.storage.Mountpoint;
import eu.lorvebex.sdn.tools.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Path rules the tools share: which paths lie under which, the roots of a set of paths, relative
 * path pieces, mount lookup and permission text.
 */
public final class ExclusionFilter {
    public static final String TAG = App.logTag("PathTools");

    private ExclusionFilter() {
    }

    /**
     * Whether the path lies strictly below the parent.
     */
    public static boolean isNested(String parent, String path) {
        // The separator is appended so that "/a/bc" does not count as below "/a/b". Paths are
        // compared as text without normalizing. A parent of "/" holds every other absolute path.
        return path.startsWith(parent.endsWith(File.separator) ? parent : parent + File.separator) && !path.equals(parent);
    }

    public static boolean isNested(File parent, File path) {
        return isNested(parent.getPath(), path.getPath());
    }

    /**
     * Whether the path is the parent or lies below it.
     */
    public static boolean covers(StorageFile parent, StorageFile path) {
        // Equal paths count as covered, unlike isNested.
        return parent.getPath().equals(path.getPath()) || isNested(parent.getPath(), path.getPath());
    }

    /**
     * Same test as covers.
     */
    public static boolean containsPath(StorageFile parent, StorageFile path) {
        return covers(parent, path);
    }

    /**
     * The items of the collection that lie strictly below the parent.
     */
    public static List<StorageFile> findChildren(StorageFile parent, Collection<? extends StorageFile> items) {
        List<StorageFile> children = new ArrayList<>();
        for (StorageFile item : items) {
            if (isNested(parent.getPath(), item.getPath())) {
                children.add(item);
            }
        }
        return children;
    }

    /**
     * Same result as findChildren.
     */
    public static List<StorageFile> findRelated(StorageFile parent, Collection<? extends StorageFile> items) {
        return findChildren(parent, items);
    }

    public static List<StorageFile> childrenOf(StorageFile parent, Collection<? extends StorageFile> items) {
        return findChildren(parent, items);
    }

    /**
     * Each item that no other item holds, with the items below it.
     */
    public static Map<StorageFile, List<StorageFile>> groupByRoots(Collection<? extends StorageFile> items) {
        // LinkedHashMap keeps the roots in input order. Each root's list is taken from all the
        // items, including items below other roots' children.
        Map<StorageFile, List<StorageFile>> roots = new LinkedHashMap<>();
        for (StorageFile root : filter(items)) {
            roots.put(root, findChildren(root, items));
        }
        return roots;
    }

    /**
     * The items that no other item holds.
     */
    public static ArrayList<StorageFile> filter(Collection<? extends StorageFile> items) {
        // This compares every pair, so the cost grows with the square of the number of items.
        // Equal paths are never nested in each other, so duplicates pass the test; roots.contains
        // then keeps only the first.
        ArrayList<StorageFile> roots = new ArrayList<>();
        for (StorageFile item : items) {
            boolean held = false;
            for (StorageFile other : items) {
                if (isNested(other.getPath(), item.getPath())) {
                    held = true;
                    break;
                }
            }
            if (!held && !roots.contains(item)) {
                roots.add(item);
            }
        }
        return roots;
    }

    /**
     * Removes the items whose path an exclusion matches.
     */
    public static void removeExcluded(Collection<? extends StorageFile> items, Collection<? extends Exclusion> exclusions) {
        // The collection must allow removal through its iterator; an unmodifiable one throws
        // UnsupportedOperationException.
        Iterator<? extends StorageFile> iterator = items.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next().getPath();
            for (Exclusion exclusion : exclusions) {
                if (exclusion.match(path)) {
                    iterator.remove();
                    // Stops after the first match so each item is removed only once.
                    break;
                }
            }
        }
    }

    /**
     * The files of storages; plain files are taken as they are.
     */
    public static List<StorageFile> toPaths(Collection<?> storages) {
        List<StorageFile> files = new ArrayList<>();
        for (Object item : storages) {
            // Any element that is not a Storage must be a StorageFile, or the cast throws.
            files.add(item instanceof Storage ? ((Storage) item).file : (StorageFile) item);
        }
        return files;
    }

    public static List<StorageFile> filesOf(Collection<?> storages) {
        return toPaths(storages);
    }

    public static Set<StorageFile> toSet(Collection<?> storages) {
        // LinkedHashSet drops repeated files and keeps the first order.
        return new LinkedHashSet<>(toPaths(storages));
    }

    public static ArrayList<String> toPathList(Collection<? extends StorageFile> files) {
        ArrayList<String> paths = new ArrayList<>();
        for (StorageFile file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * A relative path without leading or trailing separators.
     */
    public static String normalize(String relativePath) {
        String path = relativePath;
        // "//a/b/" becomes "a/b"; "/" and "" both become "".
        while (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        while (path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * "a/b/c" gives "a/b"; a path of one piece has no parent (null).
     */
    public static String getParent(String relativePath) {
        String path = normalize(relativePath);
        int last = path.lastIndexOf(File.separatorChar);
        // Since normalize removed the leading separators, "a" and "" both give null here.
        return last > 0 ? path.substring(0, last) : null;
    }

    public static String parentOf(String relativePath) {
        return getParent(relativePath);
    }

    /**
     * The first piece: "a/b/c" gives "a".
     */
    public static String getRoot(String relativePath) {
        String path = normalize(relativePath);
        int first = path.indexOf(File.separatorChar);
        // A path of one piece, or "", is returned whole.
        return first >= 0 ? path.substring(0, first) : path;
    }

    /**
     * The folder name a package's files are kept under, e.g. "com.app/cache" gives "com.app".
     */
    public static String packageNameFrom(String relativePath) {
        return getRoot(relativePath);
    }

    /**
     * The mount with the longest path that holds the file, or null.
     */
    public static Mountpoint findMountpoint(Collection<Mountpoint> mountpoints, File file) {
        Mountpoint best = null;
        for (Mountpoint mountpoint : mountpoints) {
            String path = mountpoint.path.getPath();
            // A mount at "/" holds every file. The longest match wins, so /storage/emulated/0
            // beats /storage for /storage/emulated/0/x. On equal lengths the first one stays. No
            // mounts gives null.
            boolean holds = file.getPath().equals(path) || path.equals(File.separator) || isNested(path, file.getPath());
            if (holds && (best == null || path.length() > best.path.getPath().length())) {
                best = mountpoint;
            }
        }
        return best;
    }

    /**
     * Permission bits as "rwxr-xr-x"; set-id and sticky bits show as s/S and t/T.
     */
    public static String toPermissionString(int mode) {
        char[] text = "rwxrwxrwx".toCharArray();
        for (int i = 0; i < 9; i++) {
            // Position i tests bit 8-i, so i=0 is owner read (0400) and i=8 is other execute (01).
            // For example, 0755 gives "rwxr-xr-x".
            if ((mode & (1 << (8 - i))) == 0) {
                text[i] = '-';
            }
        }
        if ((mode & 04000) != 0) {
            // 04755 gives "rwsr-xr-x"; 04644 gives "rwSr--r--".
            text[2] = text[2] == 'x' ? 's' : 'S';
        }
        if ((mode & 02000) != 0) {
            text[5] = text[5] == 'x' ? 's' : 'S';
        }
        if ((mode & 01000) != 0) {
            // 01777 gives "rwxrwxrwt".
            text[8] = text[8] == 'x' ? 't' : 'T';
        }
        return new String(text);
    }

    /**
     * Deletes a file or an empty folder; true when it is gone.
     */
    public static boolean deleteFile(File file) {
        // A file that is already gone counts as deleted. A non-empty folder is not deleted and
        // still exists, so it gives false.
        return file.delete() || !file.exists();
    }
}
