package app.di;

import android.content.Context;

import activation.ActivationClient;
import app.apps.AppRepository;
import apps.PackageSource;
import billing.IapRepository;
import app.cleaner.GarriRenProvider;
import core.task.TaskFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.SingleCheck;
import app.databases.ModuleFactory;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.clutter.SelneVan;
import eu.lorvebex.sdn.tools.storage.StorageFactory;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import eu.lorvebex.sdn.tools.storage.StorageTool;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.DocumentFileFactory;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapperLegacy;
import app.explorer.ExplorerFactory;
import filesystem.FileSystemFactory;
import app.filters.ComponentProvider;
import ipc.IpcClient;
import app.apps.IpcFunnel;
import javax.inject.Provider;
import license.LicenseRepository;
import license.LicenseStore;
import modules.GlobalModule;
import app.core.MultiUser;
import reports.ReportRepository;
import app.core.RootManager;
import saf.SafPermissions;
import scheduler.SchedulerFactory;
import pelraren.PelraRenFactory;
import shell.ShellFactory;
import statistics.StatsFactory;
import tools.RootSettings;
import tools.RuntimeInfo;
import tools.StorageVolumes;
import tools.ToolFactory;
import tools.ToolSettings;
import upgrade.UpgradeControl;

/**
 * Holds the application-wide object graph. Providers wrapped in DoubleCheck yield one instance per
 * AppComponent; plain factories build a new object on every get().
 */
public final class AppComponent {
    public InstanceFactory contextProvider;
    public PreferencesProvider preferencesProvider;
    public Provider<IapRepository> iapRepositoryProvider;
    public ApiProvider moshiProvider;
    public Provider<SDMEnvironment> appEnvironmentProvider;
    public Provider<RuntimeInfo> runtimeInfoProvider;
    public Provider<ActivationClient> activationClientProvider;
    public Provider<LicenseStore> licenseStoreProvider;
    public Provider<LicenseRepository> licenseRepositoryProvider;
    public Provider<UpgradeControl> upgradeControlProvider;
    public Provider<ExperimentalSettings> experimentalSettingsProvider;
    public Provider<StorageVolumes> storageVolumesProvider;
    public Provider<ToolSettings> toolSettingsProvider;
    public Provider<PackageSource> packageSourceProvider;
    public Provider<AppRepository> appRepositoryProvider;
    public Provider<SelneVan> selneVanProvider;
    public Provider<DocumentFileFactory> documentFileFactoryProvider;
    public Provider<SafUriMapperLegacy> safUriMapperLegacyProvider;
    public Provider<SafPermissions> safPermissionsProvider;
    public Provider<SafUriMapper> safUriMapperProvider;
    public DelegateFactory delegateProvider;
    public Provider<RootManager> rootManagerProvider;
    public ShellFactory shellFactory;
    public Provider<RootSettings> rootSettingsProvider;
    public Provider<StorageManager> storageManagerProvider;
    public Provider<MultiUser> multiUserProvider;
    public FileSystemFactory fileSystemFactory;
    public ExplorerFactory explorerFactory;
    public ModuleFactory innerModuleFactory;
    public ModuleFactory outerModuleFactory;
    public ToolFactory primarySafFactory;
    public ToolFactory secondarySafFactory;
    public SchedulerFactory schedulerFactory;
    public TaskFactory taskFactory;
    public Provider<StorageTool> storageToolProvider;
    public Provider<SDMContext> sdmContextProvider;
    public Provider<IpcFunnel> ipcFunnelProvider;
    public Provider<IpcClient> ipcClientProvider;
    public Provider<ReportRepository> reportRepositoryProvider;

    /**
     * Statement order is the dependency order. Each provider is created before anything that
     * receives it, so moving a line above its inputs passes null into a factory.
     */
    public AppComponent(ApiConfig apiConfig, GlobalModule globalModule, Context context) {
        InstanceFactory contextFactory = InstanceFactory.create(context);
        contextProvider = contextFactory;
        // Type 0 selects the global SharedPreferences. It is not scoped, but the platform returns
        // the same preferences object for the same name.
        preferencesProvider = new PreferencesProvider(apiConfig, contextFactory, 0);
        // The trailing integers pick which binding a shared factory class builds. Changing one
        // silently switches the produced type.
        iapRepositoryProvider = DoubleCheck.provider(new AppFactory(contextFactory, 19));
        // Type 1 selects Moshi. This provider is unscoped, so every consumer that calls get()
        // builds its own Moshi.
        moshiProvider = new ApiProvider(apiConfig, 1);
        appEnvironmentProvider = DoubleCheck.provider(new AppFactory(contextProvider, 2));
        // Depends on appEnvironmentProvider, so it must stay below that assignment.
        runtimeInfoProvider = DoubleCheck.provider(new ToolFactory(appEnvironmentProvider, 3));
        activationClientProvider = DoubleCheck.provider(
                new ModuleFactory(contextProvider, moshiProvider, runtimeInfoProvider, 5));
        licenseStoreProvider = DoubleCheck.provider(new AppFactory(contextProvider, 18));
        licenseRepositoryProvider = DoubleCheck.provider(
                new ExplorerFactory(licenseStoreProvider, preferencesProvider, 3));
        // Needs preferences, IAP, activation and license providers, all assigned above it.
        upgradeControlProvider = DoubleCheck.provider(new StatsFactory(contextProvider, preferencesProvider,
                iapRepositoryProvider, activationClientProvider, licenseRepositoryProvider, 4));
        experimentalSettingsProvider = DoubleCheck.provider(new AppFactory(preferencesProvider, 0));
        storageVolumesProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 0));
        toolSettingsProvider = DoubleCheck.provider(new ExplorerFactory(contextProvider, preferencesProvider, 24));
        packageSourceProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 4));
        appRepositoryProvider = DoubleCheck.provider(
                new ModuleFactory(contextProvider, toolSettingsProvider, packageSourceProvider, 12));
        selneVanProvider = DoubleCheck.provider(new ExplorerFactory(contextProvider, appRepositoryProvider, 26));
        // SingleCheck keeps one instance after the first assignment, but under concurrent first
        // calls the factory may run more than once. It does not lock the way DoubleCheck does.
        documentFileFactoryProvider = SingleCheck.provider(new ToolFactory(contextProvider, 12));
        safUriMapperLegacyProvider = DoubleCheck.provider(
                new ModuleFactory(contextProvider, storageVolumesProvider, documentFileFactoryProvider, 18));
        safPermissionsProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 11));
        safUriMapperProvider = DoubleCheck.provider(new PelraRenFactory(contextProvider, safUriMapperLegacyProvider,
                documentFileFactoryProvider, safPermissionsProvider, 10));
        // Bound below, once the providers it depends on exist
        delegateProvider = new DelegateFactory<>();
        rootManagerProvider = DoubleCheck.provider(
                new ModuleFactory(contextProvider, toolSettingsProvider, appEnvironmentProvider, 13));
        shellFactory = new ShellFactory(toolSettingsProvider, rootManagerProvider);
        rootSettingsProvider = DoubleCheck.provider(new ComponentProvider(toolSettingsProvider, 29));
        // Receives delegateProvider while it is still unbound. This is allowed only as long as
        // get() is not called on the delegate during construction.
        storageManagerProvider = DoubleCheck.provider(new StorageFactory(contextProvider, storageVolumesProvider,
                safUriMapperProvider, appEnvironmentProvider, delegateProvider, shellFactory, safPermissionsProvider,
                rootSettingsProvider));
        multiUserProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 5));
        // The cleaner provider itself needs storageManagerProvider. That is why storage manager
        // gets the delegate placeholder instead of this provider: it breaks the cycle.
        Provider cleanerProvider = DoubleCheck.provider(new GarriRenProvider(contextProvider, selneVanProvider,
                appRepositoryProvider, packageSourceProvider, toolSettingsProvider, storageManagerProvider,
                storageVolumesProvider, multiUserProvider, appEnvironmentProvider, 1));
        // From here on the delegate forwards to the scoped cleaner. Calling get() on it before
        // this line fails, and setting it a second time also fails.
        DelegateFactory.setDelegate(delegateProvider, cleanerProvider);
        // Created after the delegate is bound, although it only calls get() lazily.
        fileSystemFactory = new FileSystemFactory(contextProvider, delegateProvider, storageManagerProvider,
                rootSettingsProvider, shellFactory);
        explorerFactory = new ExplorerFactory(safUriMapperProvider, contextProvider, 28);
        // The inner factory wraps explorerFactory, and the outer one wraps the inner. Both must
        // follow the factories they wrap.
        innerModuleFactory = new ModuleFactory(contextProvider, safUriMapperProvider, explorerFactory, 16);
        outerModuleFactory = new ModuleFactory(contextProvider, safUriMapperProvider, innerModuleFactory, 17);
        primarySafFactory = new ToolFactory(safUriMapperProvider, 8);
        secondarySafFactory = new ToolFactory(safUriMapperProvider, 9);
        ExplorerFactory safExplorerFactory = new ExplorerFactory(contextProvider, safUriMapperProvider, 27);
        // Unscoped, so each get() composes new module and tool instances from the factories above.
        schedulerFactory = new SchedulerFactory(outerModuleFactory, innerModuleFactory, primarySafFactory,
                secondarySafFactory, explorerFactory, safExplorerFactory, 5);
        ToolFactory contextToolFactory = new ToolFactory(contextProvider, 7);
        taskFactory = new TaskFactory(toolSettingsProvider, storageManagerProvider, delegateProvider,
                fileSystemFactory, schedulerFactory, contextToolFactory);
        // Type 0 yields the ContentResolver, with a fail-fast check for null.
        SystemServiceProvider contentResolverProvider = new SystemServiceProvider(globalModule, contextProvider, 0);
        storageToolProvider = DoubleCheck.provider(new ToolFactory(contentResolverProvider, 10));
        // Takes taskFactory and storageToolProvider, so it must come after both. The IPC and
        // report providers below in turn depend on it.
        sdmContextProvider = DoubleCheck.provider(SDMContextFactory.create(contextProvider, preferencesProvider,
                upgradeControlProvider, appEnvironmentProvider, experimentalSettingsProvider, storageVolumesProvider,
                appRepositoryProvider, delegateProvider, packageSourceProvider, toolSettingsProvider,
                rootManagerProvider, storageManagerProvider, shellFactory, taskFactory, storageToolProvider));
        ipcFunnelProvider = DoubleCheck.provider(new AppFactory(sdmContextProvider, 24));
        ipcClientProvider = DoubleCheck.provider(new ExplorerFactory(sdmContextProvider, ipcFunnelProvider, 7));
        reportRepositoryProvider = DoubleCheck.provider(new AppFactory(sdmContextProvider, 29));
    }
}
