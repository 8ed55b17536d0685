package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.core.RootManager;
import app.forensics.FileForensics;
import app.pelraren.PelraRen;
import app.pelraren.PelraRenSource;
import core.task.SmartIO;
import dagger.internal.Factory;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import javax.inject.Provider;
import shell.ShellFactory;
import upgrade.UpgradeControl;

/**
 * Builds the SDMContext from the object graph's providers; the context reads each provider when a
 * getter is first called, so providers that need the context themselves can be handed in.
 */
public final class SDMContextFactory implements Factory<SDMContext> {
    public final Provider<Context> contextProvider;
    public final Provider<SharedPreferences> settingsProvider;
    public final Provider<UpgradeControl> upgradeControlProvider;
    public final Provider<SDMEnvironment> environmentProvider;
    public final Provider<ExperimentalSettings> experimentalProvider;
    public final Provider<AppRepository> appRepositoryProvider;
    public final Provider<FileForensics> forensicsProvider;
    public final Provider<IpcFunnel> ipcFunnelProvider;
    public final Provider<RootManager> rootManagerProvider;
    public final Provider<PelraRenSource> boxSourceProvider;
    public final Provider<StorageManager> storageManagerProvider;
    public final ShellFactory shellFactory;
    public final Provider<SmartIO> smartIOProvider;

    /**
     * This constructor is package-private; callers outside go through create(), which takes
     * AppComponent's full argument list.
     */
    SDMContextFactory(Provider context, Provider settings, Provider upgradeControl, Provider environment,
                      Provider experimental, Provider appRepository, Provider forensics, Provider ipcFunnel,
                      Provider rootManager, Provider boxSource, Provider storageManager, ShellFactory shellFactory,
                      Provider smartIO) {
        this.contextProvider = context;
        this.settingsProvider = settings;
        this.upgradeControlProvider = upgradeControl;
        this.environmentProvider = environment;
        this.experimentalProvider = experimental;
        this.appRepositoryProvider = appRepository;
        this.forensicsProvider = forensics;
        this.ipcFunnelProvider = ipcFunnel;
        this.rootManagerProvider = rootManager;
        this.boxSourceProvider = boxSource;
        this.storageManagerProvider = storageManager;
        this.shellFactory = shellFactory;
        this.smartIOProvider = smartIO;
    }

    /**
     * The arguments in the order AppComponent passes them; the users and the media store tool
     * are not part of the context.
     */
    public static SDMContextFactory create(Provider context, Provider settings, Provider upgradeControl,
                                           Provider environment, Provider experimental, Provider multiUser,
                                           Provider appRepository, Provider forensics, Provider ipcFunnel,
                                           Provider rootManager, Provider boxSource, Provider storageManager,
                                           ShellFactory shellFactory, Provider smartIO, Provider storageTool) {
        // multiUser and storageTool are accepted and dropped, so AppComponent's call stays
        // unchanged. The remaining arguments must keep the constructor's order. They are raw
        // Providers, so a swapped pair still compiles and only fails on a cast at run time.
        return new SDMContextFactory(context, settings, upgradeControl, environment, experimental, appRepository,
                forensics, ipcFunnel, rootManager, boxSource, storageManager, shellFactory, smartIO);
    }

    /**
     * Each get() builds a new SDMContext. The providers are shared with it, and none is read here.
     */
    @Override
    public SDMContext get() {
        // The box is fetched from its source each time this provider is read, not now. Building
        // the context therefore never touches PelraRenSource.
        Provider<PelraRen> box = () -> boxSourceProvider.get().getBox();
        // The argument order here differs from the field order and must match SDMContext's
        // constructor. The shell lambda returns the one ShellFactory instance on every read.
        return new SDMContext(contextProvider, settingsProvider, environmentProvider, upgradeControlProvider,
                rootManagerProvider, storageManagerProvider, ipcFunnelProvider, appRepositoryProvider, smartIOProvider,
                () -> shellFactory, box, forensicsProvider, experimentalProvider);
    }
}
