/*
 * Holds one directory listing: the directory itself, the ExplorerObject entries found in it, its
 * Storage and StorageSize values, and one access type each for writing and reading. All fields are
 * final. withContent builds a copy that swaps in a new entry list and keeps the rest. Equality and
 * hashing cover all six fields, so two listings match only if their entries match as well.
 */
package explorer;

import java.util.ArrayList;
import java.util.List;

import core.task.AccessType;
import core.task.StorageFile;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageSize;

import checks.Preconditions;

public final class DirObject {
    public final StorageFile dir;
    public final List<ExplorerObject> content;
    public final Storage storage;
    public final StorageSize storageSize;
    public final AccessType writeAccessType;
    public final AccessType readAccessType;

    public DirObject(StorageFile dir, List<ExplorerObject> content, Storage storage, StorageSize storageSize, AccessType writeAccessType, AccessType readAccessType) {
        this.dir = dir;
        this.content = content;
        this.storage = storage;
        this.storageSize = storageSize;
        this.writeAccessType = writeAccessType;
        this.readAccessType = readAccessType;
    }

    /**
     * Copies every field except content from the original and uses the given list in its place.
     * dir and both access types are null-checked here, and hashCode relies on them being non-null;
     * storage and storageSize may stay null. content is not checked, and the list is stored as
     * passed rather than copied.
     */
    public static DirObject withContent(DirObject originalDirObject, ArrayList<ExplorerObject> content) {
        StorageFile dir = originalDirObject.dir;
        Storage storage = originalDirObject.storage;
        StorageSize storageSize = originalDirObject.storageSize;
        AccessType writeAccessType = originalDirObject.writeAccessType;
        AccessType readAccessType = originalDirObject.readAccessType;
        Preconditions.checkParameterNotNull("dir", dir);
        Preconditions.checkParameterNotNull("writeAccessType", writeAccessType);
        Preconditions.checkParameterNotNull("readAccessType", readAccessType);
        return new DirObject(dir, content, storage, storageSize, writeAccessType, readAccessType);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DirObject)) {
            return false;
        }

        DirObject diff = (DirObject) other;
        if (!Preconditions.areEqual(dir, diff.dir)) {
            return false;
        }
        if (!Preconditions.areEqual(content, diff.content)) {
            return false;
        }
        if (!Preconditions.areEqual(storage, diff.storage)) {
            return false;
        }
        if (!Preconditions.areEqual(storageSize, diff.storageSize)) {
            return false;
        }
        // Identity comparison is enough here because AccessType is an enum, as its name() and
        // valueOf use in ExplorerObject shows.
        if (writeAccessType != diff.writeAccessType) {
            return false;
        }
        return readAccessType == diff.readAccessType;
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes with the usual 31 multiplier. dir, content and both access
        // types must be non-null here, while a null storage or storageSize hashes to 0.
        int result = dir.hashCode();
        result = 31 * result + content.hashCode();
        result = 31 * result + (storage == null ? 0 : storage.hashCode());
        result = 31 * result + (storageSize != null ? storageSize.hashCode() : 0);
        result = 31 * result + writeAccessType.hashCode();
        result = 31 * result + readAccessType.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "DirObject(dir=" + dir + ", content=" + content + ", storage=" + storage + ", storageSize=" + storageSize + ", writeAccessType=" + writeAccessType + ", readAccessType=" + readAccessType + ')';
    }
}
