package core.task;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

/**
 * A file or folder as the tools see it, wherever it lives (java.io, a shell listing, SAF). Two
 * entries are the same file when their paths are equal.
 */
public interface StorageFile extends Parcelable {
    /**
     * Orders entries by their path.
     */
    Comparator<StorageFile> COMPARATOR = new Comparator<StorageFile>() {
        @Override
        public int compare(StorageFile first, StorageFile second) {
            // Case-sensitive String order by path, matching equality by path.
            return first.getPath().compareTo(second.getPath());
        }
    };

    String getPath();

    String getName();

    String getParent();

    StorageFile getParentFile();

    boolean isDirectory();

    boolean isEmpty();

    long length();

    /**
     * getLastModified and lastModified default to each other, so an implementation must override
     * at least one or the call recurses until the stack overflows.
     */
    default Date getLastModified() {
        return new Date(lastModified());
    }

    default long lastModified() {
        return getLastModified().getTime();
    }

    default Date getModified() {
        return getLastModified();
    }

    default Date getDate() {
        return getLastModified();
    }

    default File getJavaFile() {
        return new File(getPath());
    }

    default File asFile() {
        return getJavaFile();
    }

    default File toFile() {
        return getJavaFile();
    }

    default File getFile() {
        return getJavaFile();
    }

    default String getAbsolutePath() {
        return getPath();
    }

    default String getLocation() {
        return getPath();
    }

    default String getDisplayPath(Context context) {
        return getPath();
    }

    default String getUriString() {
        return Uri.fromFile(getJavaFile()).toString();
    }

    default StorageFile lookUp() {
        return this;
    }

    /**
     * Climbs getParentFile until it returns null.
     */
    default StorageFile getRoot() {
        StorageFile root = this;
        while (root.getParentFile() != null) {
            root = root.getParentFile();
        }
        return root;
    }

    default boolean isFile() {
        // A link is never a file here, even one that points to a file.
        return !isDirectory() && !isSymlink();
    }

    default boolean exists() {
        // Follows links, so a dangling link reports false.
        return getJavaFile().exists();
    }

    default boolean canRead() {
        return getJavaFile().canRead();
    }

    default boolean isAccessible() {
        return canRead();
    }

    /**
     * Files can be shown in a preview; folders can't.
     */
    default boolean isPreviewable() {
        return isFile();
    }

    /**
     * Only files have a size of their own to show.
     */
    default boolean hasSize() {
        return !isDirectory();
    }

    /**
     * An entry that stands for something else (not a real file) shows a label instead of a size.
     */
    default boolean hasSizeLabel() {
        return getSizeLabel() != null;
    }

    default String getSizeLabel() {
        return null;
    }

    default boolean isHidden() {
        // An empty name is never hidden.
        return getName().startsWith(".");
    }

    default boolean isLocal() {
        return false;
    }

    default boolean isSymlink() {
        return false;
    }

    default boolean isSymbolicLink() {
        return isSymlink();
    }

    default StorageFile getLinkTarget() {
        return null;
    }

    default StorageFile getTarget() {
        return getLinkTarget();
    }

    default String getLinkTargetPath() {
        StorageFile target = getLinkTarget();
        return target != null ? target.getPath() : null;
    }

    default String getSymlinkTarget() {
        return getLinkTargetPath();
    }

    default long getSize() {
        return length();
    }

    default long getDiskUsage() {
        return length();
    }

    default int getType() {
        // A link gives 2 even when it points to a folder; then 1 for a folder, 0 for anything
        // else.
        return isSymlink() ? 2 : isDirectory() ? 1 : 0;
    }

    default int getFlags() {
        return 0;
    }

    /**
     * The st_mode bits: file type and permissions, 0 when unknown.
     */
    default int getMode() {
        return 0;
    }

    default int getPermissions() {
        // Keeps permissions plus setuid, setgid and sticky bits and drops the type, so 0100644
        // gives 0644.
        return getMode() & 07777;
    }

    default int getOwnerId() {
        return -1;
    }

    /**
     * The Android user the owner belongs to (uid / 100000), -1 when the owner is unknown.
     */
    default int getUserId() {
        int owner = getOwnerId();
        // For example uid 1010123 gives user 10.
        return owner < 0 ? -1 : owner / 100000;
    }

    default int getGroupId() {
        return -1;
    }

    default String getOwnerName() {
        return null;
    }

    default String getUserName() {
        return getOwnerName();
    }

    default String getGroupName() {
        return null;
    }

    default String getLabel(Context context) {
        return getName();
    }
}
