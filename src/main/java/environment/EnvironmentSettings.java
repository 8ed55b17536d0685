package environment;

import android.content.Context;

import app.core.RootManager;
import app.di.SDMEnvironment;
import eu.lorvebex.sdn.tools.storage.StorageManager;

/**
 * What the app's environment settings work with: root, the storages, the context and the app's
 * folders.
 */
public final class EnvironmentSettings {
    public final RootManager rootManager;
    public final StorageManager storageManager;
    public final Context context;
    public final SDMEnvironment environment;

    /**
     * The four references are kept as handed in; nothing is built or checked here, so nulls pass
     * through.
     */
    public EnvironmentSettings(RootManager rootManager, StorageManager storageManager, Context context, SDMEnvironment environment) {
        this.rootManager = rootManager;
        this.storageManager = storageManager;
        this.context = context;
        this.environment = environment;
    }
}
