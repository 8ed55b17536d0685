package eu.lorvebex.sdn;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.core.RootManager;
import app.di.ExperimentalSettings;
import app.di.SDMEnvironment;
import app.forensics.FileForensics;
import app.pelraren.PelraRen;
import core.task.SmartIO;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import shell.ShellFactory;
import upgrade.UpgradeControl;

/**
 * The app-wide services the tools work with, in one place. Each is fetched from its provider when
 * first asked for, so services that themselves need this context (the IPC funnel) can be handed in.
 */
public final class SDMContext {
    /**
     * Providers are kept, not services. Every getter calls get() on each use and caches nothing;
     * whether the same object comes back is up to the provider.
     */
    private final Provider<Context> context;
    private final Provider<SharedPreferences> settings;
    private final Provider<SDMEnvironment> env;
    private final Provider<UpgradeControl> upgradeControl;
    private final Provider<RootManager> rootManager;
    private final Provider<StorageManager> storageManager;
    private final Provider<IpcFunnel> ipcFunnel;
    private final Provider<AppRepository> appRepo;
    private final Provider<SmartIO> smartIO;
    private final Provider<ShellFactory> shellFactory;
    private final Provider<PelraRen> pelraRen;
    private final Provider<FileForensics> fileForensics;
    private final Provider<ExperimentalSettings> experimental;

    /**
     * Only stores the providers. No get() runs here, so building this object creates no service,
     * including ones that themselves need this object.
     */
    public SDMContext(Provider<Context> context, Provider<SharedPreferences> settings, Provider<SDMEnvironment> env,
                      Provider<UpgradeControl> upgradeControl, Provider<RootManager> rootManager,
                      Provider<StorageManager> storageManager, Provider<IpcFunnel> ipcFunnel,
                      Provider<AppRepository> appRepo, Provider<SmartIO> smartIO, Provider<ShellFactory> shellFactory,
                      Provider<PelraRen> pelraRen, Provider<FileForensics> fileForensics,
                      Provider<ExperimentalSettings> experimental) {
        this.context = context;
        this.settings = settings;
        this.env = env;
        this.upgradeControl = upgradeControl;
        this.rootManager = rootManager;
        this.storageManager = storageManager;
        this.ipcFunnel = ipcFunnel;
        this.appRepo = appRepo;
        this.smartIO = smartIO;
        this.shellFactory = shellFactory;
        this.pelraRen = pelraRen;
        this.fileForensics = fileForensics;
        this.experimental = experimental;
    }

    /** The application context. */
    public Context getContext() {
        // Resolved on each call; callers that keep the result hold whatever the provider gave at
        // that moment.
        return context.get();
    }

    /** The app's default preferences. */
    public SharedPreferences getSettings() {
        return settings.get();
    }

    public SDMEnvironment getEnv() {
        return env.get();
    }

    public UpgradeControl getUpgradeControl() {
        return upgradeControl.get();
    }

    public RootManager getRootManager() {
        return rootManager.get();
    }

    public StorageManager getStorageManager() {
        return storageManager.get();
    }

    /**
     * Fetched on demand like the rest; the IPC funnel needs this context, and fetching it only
     * here keeps its creation out of the constructor.
     */
    public IpcFunnel getIPCFunnel() {
        return ipcFunnel.get();
    }



    public AppRepository getAppRepo() {
        return appRepo.get();
    }

    /**
     * Each call may yield a separate SmartIO, depending on the provider; keep one reference for
     * the length of a single job.
     */
    public SmartIO getSmartIO() {
        return smartIO.get();
    }

    public ShellFactory getShellFactory() {
        return shellFactory.get();
    }

    public PelraRen getPelraRen() {
        return pelraRen.get();
    }

    public FileForensics getFileForensics() {
        return fileForensics.get();
    }

    public ExperimentalSettings getExperimental() {
        return experimental.get();
    }
}
