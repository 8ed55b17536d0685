package app.storage;

import android.content.Context;

import app.core.MultiUser;
import app.di.SDMEnvironment;
import app.os.OsStorageManager;

import eu.lorvebex.sdn.tools.storage.Mountpoint;

import java.util.Collection;

/**
 * What storage modules look at: the device's mounts, users, volumes and root state.
 */
public interface StorageSource {
    Context getContext();

    SDMEnvironment getEnvironment();

    MultiUser getMultiUser();

    OsStorageManager getOsStorageManager();

    Collection<Mountpoint> getMountpoints();

    /**
     * StorageFactory lists the data partition and private data only when this returns true.
     */
    boolean hasRootAccess();
}
