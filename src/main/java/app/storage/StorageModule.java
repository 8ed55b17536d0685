package app.storage;

import android.content.Context;

import app.core.MultiUser;
import app.di.SDMEnvironment;
import app.os.OsStorageManager;

import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Mountpoint;
import eu.lorvebex.sdn.tools.storage.Storage;

import java.util.Collection;
import java.util.HashMap;

/**
 * Finds the storages of some locations; it may build on the storages earlier modules found.
 */
public abstract class StorageModule {
    /**
     * The getters below read through source on every call, so they always reflect the source's
     * current state.
     */
    public final StorageSource source;

    public StorageModule(StorageSource source) {
        this.source = source;
    }

    /**
     * found maps each Location to what earlier modules returned. The caller adds the returned
     * storages to it.
     */
    public abstract Collection getStorages(HashMap found);

    public final Context getContext() {
        return source.getContext();
    }

    public final SDMEnvironment getEnvironment() {
        return source.getEnvironment();
    }

    public final MultiUser getMultiUser() {
        return source.getMultiUser();
    }

    public final OsStorageManager getStorageManagerX() {
        return source.getOsStorageManager();
    }

    public final Collection<Mountpoint> getMountpoints() {
        return source.getMountpoints();
    }

    public final boolean hasRootAccess() {
        return source.hasRootAccess();
    }
}
