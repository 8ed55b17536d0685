package volume;

import android.content.Context;
import android.net.Uri;
import android.os.UserHandle;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * A storage volume as the system reports it, with the tree Uri that grants access to all of it
 * through the storage access framework.
 */
public final class MountPoint {
    /**
     * Authority of the system's external storage documents provider.
     */
    public static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    public final Context context;
    public final StorageVolume storageVolume;

    public MountPoint(Context context, StorageVolume storageVolume) {
        this.context = context;
        this.storageVolume = storageVolume;
    }

    public StorageVolume getStorageVolume() {
        return storageVolume;
    }

    /**
     * Null while the volume is not mounted.
     */
    public File getDirectory() {
        // StorageVolume.getDirectory needs API 30.
        return storageVolume.getDirectory();
    }

    public String getPath() {
        File directory = getDirectory();
        return directory != null ? directory.getPath() : null;
    }

    public boolean isPrimary() {
        return storageVolume.isPrimary();
    }

    public String getDescription() {
        return storageVolume.getDescription(context);
    }

    /**
     * Uses the context passed in, not the stored one.
     */
    public String getLabel(Context context) {
        return storageVolume.getDescription(context);
    }

    public UserHandle getOwner() {
        return storageVolume.getOwner();
    }

    public Uri getTreeUri() {
        String root = storageVolume.isPrimary() ? "primary" : storageVolume.getUuid();
        return DocumentsContract.buildTreeDocumentUri(EXTERNAL_STORAGE_AUTHORITY, root + ":");
    }

    @Override
    public String toString() {
        return "MountPoint(path=" + getPath() + ", primary=" + isPrimary() + ", uuid=" + storageVolume.getUuid() + ")";
    }
}
