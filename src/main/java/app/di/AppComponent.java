/*
 * Builds the application-wide object graph by hand in Dagger's style: every binding is a provider,
 * most are wrapped in DoubleCheck so the first get creates the one instance the whole app then
 * shares, and each provider takes earlier ones as inputs. The constructor wires the core context,
 * license, storage, shell and SAF bindings in dependency order and closes one cycle through a
 * DelegateFactory. initTools then adds the tool settings, the setup and update services and the
 * per-tool worker map. The inject methods and getters hand these instances to the service, the
 * main activity, scheduler classes and system-created receivers, and start opens the subscriptions
 * that last for the app's life.
 */
package app.di;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import accessibility.AccServiceController;
import account.AppsRepo;
import analyzer.PackageAnalyzer;
import app.cleaner.GarriRenSettings;
import app.cleaner.GarriRenWorker;
import app.cleaner.ProviderFactory;
import app.core.AlertBuilder;
import app.core.ClipboardHelper;
import app.core.NagHelper;
import app.core.ScrollerViewProvider;
import app.core.TagContext;
import app.databases.DatabaseSettings;
import app.databases.DatabasesWorker;
import app.debug.DebugModules;
import app.dispatch2.MultiTask;
import eu.lorvebex.sdn.App;
import io.reactivex.rxjava3.internal.functions.Functions;
import app.debug.DebugSettings2;
import app.model.OverviewController;
import app.quabefen.settings.QuabeFenSettings;
import app.quabefen.settings.QuabeFenWorker;
import app.service.BaseConditions;
import app.setup.UnlockerStepFactory;
import app.setup.intro.IntroStepFactoryProvider;
import app.setup3.AccessibilitySetupProvider;
import app.updater.UpdateCacheStore;
import app.updater.Updater;
import app.worker.Worker;
import appcontrol.AppControlSettings;
import appcontrol.AppScanResult;
import biggest.BiggestSettings;
import biggest.BiggestWorker;
import biggest.HomeItemsFactory;
import common.MD5Me;
import core.task.SmartIO;
import duplicates.DuplicatesSettings;
import duplicates.DuplicatesWorker;
import duplicates.DuplicatesWorkerFactory;
import eu.lorvebex.sdn.duplicates.core.autoselection.AutoSelector;
import eu.lorvebex.sdn.duplicates.core.autoselection.CriterionFactory;
import eu.lorvebex.sdn.exclusions.core.DefaultExclusions;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.exclusions.core.ExclusionsRepo;
import eu.lorvebex.sdn.exclusions.core.UserExclusionsStore;
import eu.lorvebex.sdn.explorer.core.modules.installer.session.InstallSessionReceiver;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.main.core.TaskExecutor;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.scheduler.core.SchedulerReceiver;
import eu.lorvebex.sdn.scheduler.core.SchedulerWard;
import explorer.ExplorerSettings;
import explorer.ExplorerWorker;
import explorer.WorkerProvider;
import explorer.installer.SessionInstaller;
import garbenex.GarbeNexWorker;
import garbenex.filter.FilterManager;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import language.LanguageEnforcer;
import legacymodule.LegacyModule;
import miscworker.MiscWorker;
import saf.SafSetupModule;
import searcher.SearcherSettings;
import searcher.SearcherWorker;
import setup.kitkat.KitKatIssueStepProvider;
import setup2.SetupController;
import setup2.SetupManagerFactory;
import app.shortcut.ShortcutTool;
import sqlite.ShellRunner;
import ui.listeners.ArgsCache;
import ui.listeners.ArgsCacheFactory;
import ui.mvp.FragmentFactory;
import watcher.WatcherModule;

import activation.ActivationClient;
import app.apps.AppRepository;
import app.core.FeatureFlags;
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
import app.core.InstallIdStore;
import filesystem.FileSystemFactory;
import app.filters.ComponentProvider;
import scheduler.SchedulerManager;
import app.apps.IpcFunnel;
import javax.inject.Provider;
import license.LicenseRepository;
import license.LicenseStore;
import modules.GlobalModule;
import app.core.MultiUser;
import app.statistics.StatsRepository;
import app.core.RootManager;
import app.os.OsStorageManager;
import scheduler.SchedulerSettings;
import app.databases.SwitchingFactory;
import shell.ShellFactory;
import statistics.StatsFactory;
import app.pelraren.PelraRenSource;

import tools.ToolFactory;

import upgrade.UpgradeControl;

/**
 * Holds one graph per instance; constructing a second component builds a second, independent set
 * of singletons.
 */
public final class AppComponent {
    /**
     * Wraps the constructor's Context and returns that same object on every get;
     * InstanceFactory.create rejects a null Context.
     */
    public InstanceFactory contextProvider;
    /**
     * The global_preferences source that globalPreferences() and most settings bindings below
     * read.
     */
    public PreferencesProvider preferencesProvider;
    public Provider<IapRepository> iapRepositoryProvider;
    /**
     * ApiProvider type 1, left unwrapped, so every get builds a fresh Moshi with the date and
     * locale adapters.
     */
    public ApiProvider moshiProvider;
    public Provider<SDMEnvironment> appEnvironmentProvider;
    public Provider<InstallIdStore> runtimeInfoProvider;
    public Provider<ActivationClient> activationClientProvider;
    public Provider<LicenseStore> licenseStoreProvider;
    public Provider<LicenseRepository> licenseRepositoryProvider;
    public Provider<UpgradeControl> upgradeControlProvider;
    public Provider<ExperimentalSettings> experimentalSettingsProvider;
    public Provider<MultiUser> storageVolumesProvider;
    /** The root manager (the graph's older names stay on these fields). */
    public Provider<RootManager> toolSettingsProvider;
    /** The package funnel. */
    public Provider<IpcFunnel> packageSourceProvider;
    public Provider<AppRepository> appRepositoryProvider;
    public Provider<SelneVan> selneVanProvider;
    public Provider<DocumentFileFactory> documentFileFactoryProvider;
    public Provider<SafUriMapperLegacy> safUriMapperLegacyProvider;
    /** The OS storage manager. */
    public Provider<OsStorageManager> safPermissionsProvider;
    public Provider<SafUriMapper> safUriMapperProvider;
    /**
     * Placeholder for a binding that storage and other providers need before it can be built; any
     * get on it before setDelegate throws IllegalStateException.
     */
    public DelegateFactory delegateProvider;
    /** The applet box source (PelraRenSource). */
    public Provider<PelraRenSource> rootManagerProvider;
    public ShellFactory shellFactory;
    /** The feature flags. */
    public Provider<FeatureFlags> rootSettingsProvider;
    public Provider<StorageManager> storageManagerProvider;
    /** The shell layer's architectures helper. */
    public Provider<ShellFactory> multiUserProvider;
    /**
     * These factories are kept without DoubleCheck; they are inputs to other bindings, and
     * taskFactory is also handed out by getSmartIOProvider.
     */
    public FileSystemFactory fileSystemFactory;
    public ExplorerFactory explorerFactory;
    public ModuleFactory innerModuleFactory;
    public ModuleFactory outerModuleFactory;
    public ToolFactory primarySafFactory;
    public ToolFactory secondarySafFactory;
    public GarriRenProvider schedulerFactory;
    public TaskFactory taskFactory;
    public Provider<StorageTool> storageToolProvider;
    public Provider<SDMContext> sdmContextProvider;
    public Provider<SchedulerSettings> schedulerSettingsProvider;
    public Provider<SchedulerManager> schedulerManagerProvider;
    public Provider<StatsRepository> statsRepositoryProvider;

    /**
     * Wiring order is load-bearing: each factory stores the provider fields as they are when it is
     * constructed, so a field used before its assignment would be captured as null.
     */
    public AppComponent(ApiConfig apiConfig, GlobalModule globalModule, Context context) {
        // The cast is needed because InstanceFactory.create is declared to return a Factory, not
        // an InstanceFactory.
        InstanceFactory contextFactory = (InstanceFactory) InstanceFactory.create(context);
        contextProvider = contextFactory;
        // Type 0 reads the global_preferences file from the Context; it is left uncached because
        // Android already returns one object per preferences name.
        preferencesProvider = new PreferencesProvider(apiConfig, contextFactory, 0);
        // DoubleCheck.provider makes a lazy, thread-safe singleton: nothing is built until the
        // first get, and every later get returns that first result.
        iapRepositoryProvider = DoubleCheck.provider(new AppFactory(contextFactory, 19));
        moshiProvider = new ApiProvider(apiConfig, 1);
        appEnvironmentProvider = DoubleCheck.provider(new AppFactory(contextProvider, 2));
        runtimeInfoProvider = DoubleCheck.provider(new ToolFactory(appEnvironmentProvider, 3));
        activationClientProvider = DoubleCheck.provider(
                new ModuleFactory(contextProvider, moshiProvider, runtimeInfoProvider, 5));
        licenseStoreProvider = DoubleCheck.provider(new AppFactory(contextProvider, 18));
        licenseRepositoryProvider = DoubleCheck.provider(
                new ExplorerFactory(licenseStoreProvider, preferencesProvider, 3));
        // UpgradeControl takes the context plus the preferences, purchase, activation and license
        // bindings, so all four are assigned above it.
        upgradeControlProvider = DoubleCheck.provider(new StatsFactory(contextProvider, preferencesProvider,
                iapRepositoryProvider, activationClientProvider, licenseRepositoryProvider, 4));
        experimentalSettingsProvider = DoubleCheck.provider(new AppFactory(preferencesProvider, 0));
        storageVolumesProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 0));
        toolSettingsProvider = DoubleCheck.provider(new ExplorerFactory(contextProvider, preferencesProvider, 24));
        packageSourceProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 4));
        appRepositoryProvider = DoubleCheck.provider(
                new ModuleFactory(contextProvider, toolSettingsProvider, packageSourceProvider, 12));
        selneVanProvider = DoubleCheck.provider(new ExplorerFactory(contextProvider, appRepositoryProvider, 26));
        // SingleCheck caches the first result too but without locking, so threads racing on the
        // first get may each build and receive their own instance.
        documentFileFactoryProvider = SingleCheck.provider(new ToolFactory(contextProvider, 12));
        safUriMapperLegacyProvider = DoubleCheck.provider(
                new ModuleFactory(contextProvider, storageVolumesProvider, documentFileFactoryProvider, 18));
        safPermissionsProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 11));
        // The mapper draws on the legacy mapper, the document file factory and the permissions
        // binding, which is why those three come first.
        safUriMapperProvider = DoubleCheck.provider(new SwitchingFactory(contextProvider, safUriMapperLegacyProvider,
                documentFileFactoryProvider, safPermissionsProvider, 10));
        // Bound below, once the providers it depends on exist
        delegateProvider = new DelegateFactory<>();
        rootManagerProvider = DoubleCheck.provider(
                new ModuleFactory(contextProvider, toolSettingsProvider, appEnvironmentProvider, 13));
        shellFactory = new ShellFactory(toolSettingsProvider, rootManagerProvider);
        rootSettingsProvider = DoubleCheck.provider(new ComponentProvider(toolSettingsProvider, 29));
        // StorageManager is given delegateProvider while it is still unbound; this works only
        // because DoubleCheck defers construction, so any get that reaches the delegate before
        // setDelegate below throws.
        storageManagerProvider = DoubleCheck.provider(new StorageFactory(contextProvider, storageVolumesProvider,
                safUriMapperProvider, appEnvironmentProvider, delegateProvider, shellFactory, safPermissionsProvider,
                rootSettingsProvider));
        multiUserProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 5));
        // This binding needs storageManagerProvider, which in turn needs the delegate; creating
        // the delegate first and binding it to this provider afterwards closes that cycle.
        Provider cleanerProvider = DoubleCheck.provider(new app.explorer.ExplorerFactory(contextProvider, selneVanProvider,
                appRepositoryProvider, packageSourceProvider, toolSettingsProvider, storageManagerProvider,
                storageVolumesProvider, multiUserProvider, appEnvironmentProvider, 1));
        // DelegateFactory.setDelegate throws when a delegate is already set, so this must run once
        // per component, before anything calls get on the bindings above.
        DelegateFactory.setDelegate(delegateProvider, cleanerProvider);
        fileSystemFactory = new FileSystemFactory(contextProvider, delegateProvider, storageManagerProvider,
                rootSettingsProvider, shellFactory);
        // explorerFactory feeds innerModuleFactory, which feeds outerModuleFactory; all of them,
        // with the two SAF tool factories, go into schedulerFactory.
        explorerFactory = new ExplorerFactory(safUriMapperProvider, contextProvider, 28);
        innerModuleFactory = new ModuleFactory(contextProvider, safUriMapperProvider, explorerFactory, 16);
        outerModuleFactory = new ModuleFactory(contextProvider, safUriMapperProvider, innerModuleFactory, 17);
        primarySafFactory = new ToolFactory(safUriMapperProvider, 8);
        secondarySafFactory = new ToolFactory(safUriMapperProvider, 9);
        ExplorerFactory safExplorerFactory = new ExplorerFactory(contextProvider, safUriMapperProvider, 27);
        schedulerFactory = new GarriRenProvider(outerModuleFactory, innerModuleFactory, primarySafFactory,
                secondarySafFactory, explorerFactory, safExplorerFactory, 5);
        ToolFactory contextToolFactory = new ToolFactory(contextProvider, 7);
        // TaskFactory combines the root, storage and delegate bindings with the file system and
        // scheduler factories built just above.
        taskFactory = new TaskFactory(toolSettingsProvider, storageManagerProvider, delegateProvider,
                fileSystemFactory, schedulerFactory, contextToolFactory);
        // Type 0 yields the ContentResolver, looked up again on each get; storageToolProvider
        // caches the tool built from it.
        SystemServiceProvider contentResolverProvider = new SystemServiceProvider(globalModule, contextProvider, 0);
        storageToolProvider = DoubleCheck.provider(new ToolFactory(contentResolverProvider, 10));
        // sdmContextProvider gathers fifteen providers, nearly all the core bindings, so it can
        // only be created after every one of them is assigned.
        sdmContextProvider = DoubleCheck.provider(SDMContextFactory.create(contextProvider, preferencesProvider,
                upgradeControlProvider, appEnvironmentProvider, experimentalSettingsProvider, storageVolumesProvider,
                appRepositoryProvider, delegateProvider, packageSourceProvider, toolSettingsProvider,
                rootManagerProvider, storageManagerProvider, shellFactory, taskFactory, storageToolProvider));
        // These three read sdmContextProvider and so must follow it; each is cached on its own.
        schedulerSettingsProvider = DoubleCheck.provider(new AppFactory(sdmContextProvider, 24));
        schedulerManagerProvider = DoubleCheck.provider(new ExplorerFactory(sdmContextProvider, schedulerSettingsProvider, 7));
        statsRepositoryProvider = DoubleCheck.provider(new AppFactory(sdmContextProvider, 29));
        // initTools reads fields assigned above, including contextProvider, sdmContextProvider and
        // upgradeControlProvider, so it must remain the constructor's last step.
        initTools(apiConfig, globalModule);
    }

    // The bindings below are built from the ones above: the tools' settings, their workers and the
    // services the screens, the service and the receivers ask for.
    public Context context;
    /**
     * Same object as context: both hold the Context given to the constructor, not necessarily the
     * application context.
     */
    public Context appContext;
    /**
     * Obtained from getApplicationContext; start passes it to the debug settings.
     */
    public Application application;
    /**
     * This and the next two fields alias runtimeInfoProvider, rootManagerProvider and
     * sdmContextProvider, so they hand out the same singletons.
     */
    public Provider<InstallIdStore> installIdStoreProvider;
    public Provider<PelraRenSource> pelraRenSourceProvider;
    public Provider<SDMContext> baseDependencyProvider;
    public Provider<SDMServiceControl> serviceControlProvider;
    public Provider<NotificationManager> notificationManagerProvider;
    public Provider<AccServiceController> accServiceControllerProvider;
    public Provider<ClipboardHelper> clipboardHelperProvider;
    public Provider<AlertBuilder> alertBuilderProvider;
    public Provider<ScrollerViewProvider> mediaStoreProvider;
    public Provider<NagHelper> nagHelperProvider;
    public Provider<TagContext> tagContextProvider;
    /**
     * Has no cache of its own: each get reads accountRepo from the one UpgradeControl instance.
     */
    public Provider<AppsRepo> appsRepoProvider;
    public Provider<ArgsCache> argsCacheProvider;
    public Provider<ShortcutTool> shortcutToolProvider;
    public Provider<LanguageEnforcer> languageEnforcerProvider;
    public Provider<ExclusionsRepo> exclusionsRepoProvider;
    public Provider<ExclusionManager> exclusionManagerProvider;
    public Provider<ExplorerSettings> explorerSettingsProvider;
    public Provider<SearcherSettings> searcherSettingsProvider;
    public Provider<GarriRenSettings> garriRenSettingsProvider;
    public Provider<BiggestSettings> biggestSettingsProvider;
    public Provider<QuabeFenSettings> quabeFenSettingsProvider;
    public Provider<AppControlSettings> appControlSettingsProvider;
    public Provider<DatabaseSettings> databasesSettingsProvider;
    public Provider<DuplicatesSettings> duplicatesSettingsProvider;
    public Provider<AutoSelector> autoSelectorProvider;
    public Provider<FilterManager> filterManagerProvider;
    public Provider<ShellRunner> shellRunnerProvider;
    public Provider<SessionInstaller> sessionInstallerProvider;
    public Provider<WatcherModule> watcherModuleProvider;
    public Provider<UpdateCacheStore> updateCacheStoreProvider;
    public Provider<Updater> updaterProvider;
    public Provider<SafSetupModule> safSetupModuleProvider;
    public Provider<SetupController> setupControllerProvider;
    public Provider<BaseConditions> baseConditionsProvider;
    /** Each tool's worker, by its class; SDMService's worker hub creates them when first asked. */
    public final Map<Class<? extends Worker>, Provider<Worker>> workers = new LinkedHashMap<>();
    /** Builds the components of activities that have no host of their own. */
    public FragmentFactory activityInjector;

    /**
     * Second half of construction, called only from the constructor: unwraps the Context, then
     * builds the tool, setup and update bindings and fills workers from the constructor's fields.
     */
    private void initTools(ApiConfig apiConfig, GlobalModule globalModule) {
        context = (Context) contextProvider.get();
        appContext = context;
        // The cast assumes getApplicationContext returns an Application; if it returns any other
        // Context type this line throws ClassCastException and construction fails.
        application = (Application) context.getApplicationContext();
        installIdStoreProvider = runtimeInfoProvider;
        pelraRenSourceProvider = rootManagerProvider;
        baseDependencyProvider = sdmContextProvider;
        // Lambdas wrapped in DoubleCheck read the context field on first get and then keep the
        // object they built.
        serviceControlProvider = DoubleCheck.provider(() -> new SDMServiceControl(context));
        // Uncached, so each get looks up the platform NotificationManager again.
        notificationManagerProvider = new SystemServiceProvider(globalModule, contextProvider, 2);
        accServiceControllerProvider = DoubleCheck.provider(() -> new AccServiceController(context));
        clipboardHelperProvider = DoubleCheck.provider(new ComponentProvider(contextProvider, 26));
        alertBuilderProvider = new ComponentProvider(contextProvider, 27);
        // A second ContentResolver source, separate from the constructor's local one; both resolve
        // from the same Context.
        Provider contentResolverProvider = new SystemServiceProvider(globalModule, contextProvider, 0);
        mediaStoreProvider = DoubleCheck.provider(new ComponentProvider(contentResolverProvider, 28));
        nagHelperProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 1));
        tagContextProvider = DoubleCheck.provider(new ToolFactory(contextProvider, 2));
        appsRepoProvider = () -> upgradeControlProvider.get().accountRepo;
        argsCacheProvider = DoubleCheck.provider(new ArgsCacheFactory());
        shortcutToolProvider = DoubleCheck.provider(new ExplorerFactory(contextProvider, upgradeControlProvider, 6));
        languageEnforcerProvider = DoubleCheck.provider(new ExplorerFactory(contextProvider, preferencesProvider, 29));
        exclusionsRepoProvider = DoubleCheck.provider(() -> new ExclusionsRepo(context));
        // These two lambdas build a new object on every get; both reuse the one cached
        // ExclusionsRepo.
        Provider defaultExclusions = () -> new DefaultExclusions(exclusionsRepoProvider.get());
        Provider userExclusions = () -> new UserExclusionsStore(context, appEnvironmentProvider.get(), exclusionsRepoProvider.get());
        exclusionManagerProvider = DoubleCheck.provider(
                new SwitchingFactory(contextProvider, defaultExclusions, userExclusions, exclusionsRepoProvider, 3));
        // Each tool's settings object is a singleton built from the Context and the global
        // preferences, told apart by each factory's trailing type argument.
        explorerSettingsProvider = DoubleCheck.provider(new ExplorerFactory(contextProvider, preferencesProvider, 0));
        searcherSettingsProvider = DoubleCheck.provider(new ExplorerFactory(contextProvider, preferencesProvider, 8));
        garriRenSettingsProvider = DoubleCheck.provider(new ProviderFactory(contextProvider, preferencesProvider, 0));
        biggestSettingsProvider = DoubleCheck.provider(new ProviderFactory(contextProvider, preferencesProvider, 23));
        quabeFenSettingsProvider = DoubleCheck.provider(new ProviderFactory(contextProvider, preferencesProvider, 24));
        appControlSettingsProvider = DoubleCheck.provider(new ProviderFactory(contextProvider, preferencesProvider, 21));
        // The databases and duplicates settings also take the storage manager, and the duplicates
        // settings take the criterion factory defined just below.
        databasesSettingsProvider = DoubleCheck.provider(new SwitchingFactory(storageManagerProvider, contextProvider,
                toolSettingsProvider, preferencesProvider, 0));
        // Builds a new CriterionFactory on each get, around the single cached object from
        // mediaStoreProvider.
        Provider criterionFactory = () -> new CriterionFactory(mediaStoreProvider.get());
        duplicatesSettingsProvider = DoubleCheck.provider(new SwitchingFactory(storageManagerProvider, contextProvider,
                preferencesProvider, criterionFactory, 1));
        // Uncached: each get wraps the one DuplicatesSettings in a new AutoSelector.
        autoSelectorProvider = () -> new AutoSelector(duplicatesSettingsProvider.get());
        // Unlike the rest of the graph, the filter factories are built eagerly here:
        // ComponentProvider types 0 to 10 give eleven generic entries and types 11 to 22 give
        // twelve specific ones.
        Set<StockFilterFactory> generic = new LinkedHashSet<>();
        for (int i = 0; i <= 10; i++) generic.add((StockFilterFactory) new ComponentProvider(sdmContextProvider, i).get());
        // LinkedHashSet keeps insertion order, so entries stay in type order; an entry equal to
        // one already added would be dropped.
        Set<StockFilterFactory> specific = new LinkedHashSet<>();
        for (int i = 11; i <= 22; i++) specific.add((StockFilterFactory) new ComponentProvider(sdmContextProvider, i).get());
        // InstanceFactory.create wraps each filled set so the factory receives a provider
        // returning that same set.
        filterManagerProvider = DoubleCheck.provider(new SwitchingFactory(sdmContextProvider, toolSettingsProvider,
                InstanceFactory.create(generic), InstanceFactory.create(specific), 9));
        shellRunnerProvider = DoubleCheck.provider(
                () -> new ShellRunner(context, toolSettingsProvider.get(), appEnvironmentProvider.get()));
        sessionInstallerProvider = DoubleCheck.provider(() -> new SessionInstaller(context));
        watcherModuleProvider = DoubleCheck.provider(
                new ProviderFactory(contextProvider, new SystemServiceProvider(globalModule, contextProvider, 1), 25));
        // Receives the uncached moshiProvider, so the store gets a Moshi of its own.
        updateCacheStoreProvider = DoubleCheck.provider(new ExplorerFactory(contextProvider, moshiProvider, 2));
        // The update API: base URL from the API provider; calls give Rx types.
        Provider retrofitProvider = DoubleCheck.provider(() -> new Retrofit.Builder()
                .baseUrl((String) new ApiProvider(apiConfig, 0).get())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build());
        // The Updater is built once, on top of the cached Retrofit; the PreferencesHolder and
        // MD5Me lambdas build a fresh object whenever they are asked.
        updaterProvider = DoubleCheck.provider(new GarriRenProvider(contextProvider,
                () -> new PreferencesHolder(globalPreferences()), updateCacheStoreProvider, () -> new MD5Me(context),
                retrofitProvider, moshiProvider, 1));
        safSetupModuleProvider = DoubleCheck.provider(new WorkerProvider(contextProvider, toolSettingsProvider,
                storageManagerProvider, preferencesProvider, safUriMapperProvider, storageToolProvider,
                storageVolumesProvider, safPermissionsProvider, 1));
        // kitKat and acs read the global preferences and the other bindings on first get, then
        // reuse the object they built.
        Provider kitKat = DoubleCheck.provider(() -> new KitKatIssueStepProvider(globalPreferences(),
                storageManagerProvider.get(), toolSettingsProvider.get()));
        Provider acs = DoubleCheck.provider(() -> new AccessibilitySetupProvider(globalPreferences(),
                accServiceControllerProvider.get(), toolSettingsProvider.get(), garriRenSettingsProvider.get(),
                upgradeControlProvider.get()));
        // SetupManagerFactory takes its arguments by position, so adding, removing or reordering a
        // step provider changes what each slot receives.
        setupControllerProvider = DoubleCheck.provider(new SetupManagerFactory(contextProvider, serviceControlProvider,
                new SystemServiceProvider(globalModule, contextProvider, 2),
                DoubleCheck.provider(new ExplorerFactory(contextProvider, storageManagerProvider, 16)),
                DoubleCheck.provider(new ExplorerFactory(contextProvider, appEnvironmentProvider, 14)),
                IntroStepFactoryProvider.INSTANCE, kitKat, safSetupModuleProvider,
                DoubleCheck.provider(new ExplorerFactory(contextProvider, preferencesProvider, 19)),
                DoubleCheck.provider(() -> new LegacyModule(context, globalPreferences())),
                DoubleCheck.provider(new ExplorerFactory(contextProvider, preferencesProvider, 15)),
                DoubleCheck.provider(() -> new UnlockerStepFactory(context)), acs,
                DoubleCheck.provider(new ExplorerFactory(contextProvider, preferencesProvider, 10))));
        // Wired after the updater and setup controller it depends on; SDMService receives it as
        // its task listener.
        baseConditionsProvider = DoubleCheck.provider(new SwitchingFactory(sdmContextProvider, rootManagerProvider,
                updaterProvider, setupControllerProvider, 5));
        // Passed to BiggestWorker as a provider, not an instance, so a new HomeItemsFactory is
        // made each time get is called on it.
        Provider homeItems = () -> new HomeItemsFactory(storageManagerProvider.get(), biggestSettingsProvider.get(),
                toolSettingsProvider.get());
        // Map entries carry no DoubleCheck; the lambda entries build a new worker on each get,
        // while the inputs they draw are the shared singletons. A second put for the same class
        // would replace the first.
        workers.put(OverviewController.class, new SwitchingFactory(sdmContextProvider, shellRunnerProvider,
                statsRepositoryProvider, updaterProvider, 7));
        workers.put(ExplorerWorker.class, new WorkerProvider(sdmContextProvider, statsRepositoryProvider,
                explorerSettingsProvider, clipboardHelperProvider, filterManagerProvider, mediaStoreProvider,
                storageToolProvider, sessionInstallerProvider, 0));
        workers.put(SearcherWorker.class, () -> new SearcherWorker(sdmContextProvider.get(), statsRepositoryProvider.get(),
                rootSettingsProvider.get()));
        workers.put(AppScanResult.class, new ProviderFactory(sdmContextProvider, statsRepositoryProvider, 22));
        workers.put(QuabeFenWorker.class, () -> new QuabeFenWorker(sdmContextProvider.get(), exclusionManagerProvider.get(),
                statsRepositoryProvider.get(), quabeFenSettingsProvider.get(), watcherModuleProvider.get()));
        workers.put(GarbeNexWorker.class, new SwitchingFactory(sdmContextProvider, exclusionManagerProvider,
                statsRepositoryProvider, filterManagerProvider, 8));
        workers.put(GarriRenWorker.class, new GarriRenProvider(sdmContextProvider, statsRepositoryProvider,
                garriRenSettingsProvider, accServiceControllerProvider, exclusionManagerProvider, selneVanProvider, 0));
        workers.put(DuplicatesWorker.class, new DuplicatesWorkerFactory(sdmContextProvider, duplicatesSettingsProvider,
                mediaStoreProvider, autoSelectorProvider, exclusionManagerProvider, statsRepositoryProvider));
        workers.put(BiggestWorker.class, () -> new BiggestWorker(sdmContextProvider.get(), statsRepositoryProvider.get(),
                homeItems));
        workers.put(DatabasesWorker.class, () -> new DatabasesWorker(sdmContextProvider.get(), shellRunnerProvider.get(),
                databasesSettingsProvider.get(), exclusionManagerProvider.get(), statsRepositoryProvider.get()));
        workers.put(MiscWorker.class, new ExplorerFactory(sdmContextProvider, statsRepositoryProvider, 5));
        // Made last, once every binding above is set; it receives this whole component.
        activityInjector = new ActivityInjector(this);
    }

    /**
     * Starts what runs for the app's whole life: the debug tools, and the record of when the user
     * first had Pro (the rating and donation prompts count from then).
     */
    public void start(App app) {
        // installIdStoreProvider is the same cached binding as runtimeInfoProvider, so the debug
        // settings get the app-wide install id store.
        DebugSettings2.init(application, installIdStoreProvider.get(), DebugModules::all);
        // Every upgrade state on the stream is handled by a MultiTask; with
        // Functions.ON_ERROR_MISSING, a stream error is reported through RxJava's global error
        // handler as OnErrorNotImplementedException.
        upgradeControlProvider.get().upgradeDataStream.subscribe(new MultiTask(19, app), Functions.ON_ERROR_MISSING);
    }

    /** The app's global preferences ("global_preferences"). */
    public SharedPreferences globalPreferences() {
        // Goes through the uncached PreferencesProvider on each call, so the file is looked up
        // anew but the Context returns the same object.
        return (SharedPreferences) preferencesProvider.get();
    }

    public Provider<SmartIO> getSmartIOProvider() {
        // Returns the TaskFactory itself, not a cached wrapper, so what each get yields is decided
        // by TaskFactory.
        return taskFactory;
    }

    public IpcFunnel getIPCFunnel() {
        // Builds the IpcFunnel on first call, then returns that same instance.
        return packageSourceProvider.get();
    }

    public UpgradeControl getUpgradeControl() {
        // Returns the app-wide UpgradeControl singleton, building it on first call.
        return upgradeControlProvider.get();
    }

    /**
     * Fills the service's fields from the graph; the TaskExecutor is new for each injection, and
     * the workers map is handed over as the same object, not a copy.
     */
    public void inject(SDMService service) {
        service.sdmContext = sdmContextProvider.get();
        service.serviceControl = serviceControlProvider.get();
        service.taskListener = baseConditionsProvider.get();
        // Must follow the sdmContext assignment, because it reads service.sdmContext.
        service.eventBus = new TaskExecutor(service.sdmContext);
        service.taskProviders = workers;
    }

    /**
     * Most fields get shared singletons; the PackageAnalyzer and MainFragmentInjector are created
     * new for every activity injected.
     */
    public void inject(SDMMainActivity activity) {
        activity.rootManager = toolSettingsProvider.get();
        activity.statsRepository = statsRepositoryProvider.get();
        activity.argsCache = argsCacheProvider.get();
        activity.updater = updaterProvider.get();
        activity.shortcutTool = shortcutToolProvider.get();
        // Built directly rather than through a provider, from the cached UpgradeControl and
        // QuabeFen settings.
        activity.packageAnalyzer = new PackageAnalyzer(context, upgradeControlProvider.get(), quabeFenSettingsProvider.get());
        activity.nagHelper = nagHelperProvider.get();
        activity.upgradeControl = upgradeControlProvider.get();
        activity.schedulerSettings = schedulerSettingsProvider.get();
        activity.schedulerManager = schedulerManagerProvider.get();
        // Holds both this component and the activity it belongs to.
        activity.fragmentInjector = new MainFragmentInjector(this, activity);
    }

    /**
     * The receiver and SchedulerWard receive the same statistics, scheduler settings and scheduler
     * manager instances; only the receiver also gets a NotificationManager.
     */
    public void inject(SchedulerReceiver receiver) {
        receiver.taskLog = statsRepositoryProvider.get();
        receiver.settings = schedulerSettingsProvider.get();
        receiver.scheduler = schedulerManagerProvider.get();
        // Looked up fresh for every receiver, since notificationManagerProvider has no cache.
        receiver.notificationManager = notificationManagerProvider.get();
    }

    public void inject(SchedulerWard ward) {
        ward.taskLog = statsRepositoryProvider.get();
        ward.settings = schedulerSettingsProvider.get();
        ward.scheduler = schedulerManagerProvider.get();
    }

    /** The receivers that the system creates and that ask the application for their dependencies. */
    public void injectReceiver(BroadcastReceiver receiver) {
        // Only InstallSessionReceiver gets a field set; any other receiver, and null, fail the
        // instanceof test and are left untouched.
        if (receiver instanceof InstallSessionReceiver) {
            ((InstallSessionReceiver) receiver).installSessionManager = sessionInstallerProvider.get();
        }
    }
}
