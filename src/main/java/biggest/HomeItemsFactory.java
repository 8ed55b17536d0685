/*
 * Holds what BiggestWorker needs to choose the storage root items: the storage manager, the
 * Biggest settings, a root-access check, and a set of mount paths. The worker adds data and sdext2
 * mounts to that set and checks it before it adds a cache storage.
 */
package biggest;

import checks.Preconditions;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import java.util.HashSet;

import app.core.RootManager;

public final class HomeItemsFactory {
    public final StorageManager storageManager;
    public final BiggestSettings settings;
    public final RootManager rootManager;
    public final HashSet mountedPaths;

    public static final String TAG;

    static {
        String tag = App.logTag("Biggest", "HomeItems", "Factory");
        Preconditions.checkValue("logTag(\"Biggest\", \"HomeItems\", \"Factory\")", tag);
        TAG = tag;
    }

    public HomeItemsFactory(StorageManager storageManager, BiggestSettings settings, RootManager rootManager) {
        Preconditions.checkParam("storageManager", storageManager);
        Preconditions.checkParam("settings", settings);
        Preconditions.checkParam("rootManager", rootManager);
        this.storageManager = storageManager;
        this.settings = settings;
        this.rootManager = rootManager;
        mountedPaths = new HashSet();
    }

    /**
     * Root access is queried through the root manager on every call rather than stored, and the
     * worker calls this several times in one scan.
     */
    public final boolean isRooted() {
        return rootManager.getRootContext().hasRoot();
    }
}
