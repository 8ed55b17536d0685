package app.os;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import app.core.SdkVersions;

import java.util.ArrayList;
import java.util.List;

import volume.MountPoint;

/**
 * The system's storage manager: the storage volumes it knows (from API 24).
 */
public final class OsStorageManager {
    public final Context context;
    public final StorageManager storageManager;

    public OsStorageManager(Context context) {
        this.context = context;
        // getSystemService may return null here; getVolumes then returns an empty list instead of
        // failing.
        this.storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    /**
     * Returns a new list on every call. It is empty below API 24 or without a storage manager, and
     * holds one MountPoint per system volume otherwise.
     */
    public List<MountPoint> getVolumes() {
        List<MountPoint> volumes = new ArrayList<>();
        // getStorageVolumes exists only from API 24, so the version check must come before the
        // call.
        if (!SdkVersions.isAtLeastApi24() || storageManager == null) {
            return volumes;
        }
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            volumes.add(new MountPoint(context, volume));
        }
        return volumes;
    }
}
