package app.di;

import androidx.fragment.app.Fragment;

import app.appcontrol.AppControlComponent;
import app.appcontrol.PresenterProvider;
import app.bookmarks.BookmarkStorage;
import app.bookmarks.BookmarkStore;
import app.cleaner.GarriRenProvider;
import app.cleaner.ProviderFactory;
import app.databases.SwitchingFactory;
import app.duplicates2.DuplicatesComponent;
import app.duplicates2.DuplicatesFragment;
import app.filters.ComponentProvider;
import app.navigation.NavComponent;
import app.navigation.NavPresenter;
import app.oneclick.OneClickPresenter;
import app.explorer.ExplorerPresenter;
import app.appcontrol.AppControlPresenter;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenPresenter;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexPresenter;
import app.duplicates2.DuplicatesPresenter;
import eu.lorvebex.sdn.databases.ui.DatabasesPresenter;
import app.scheduler.ui.SchedulerPresenter;
import app.oneclick.OneClickComponent;
import app.scheduler.ui.SchedulerComponent;
import app.shortcut.OneClickSettings;
import appcleanerui.GarriRenPresenter;
import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;
import eu.lorvebex.sdn.biggest.ui.BiggestComponent;
import eu.lorvebex.sdn.biggest.ui.BiggestFragment;
import eu.lorvebex.sdn.biggest.ui.BiggestPresenter;
import eu.lorvebex.sdn.databases.ui.DatabasesComponent;
import eu.lorvebex.sdn.databases.ui.DatabasesFragment;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerComponent;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerFragment;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerPresenter;
import eu.lorvebex.sdn.explorer.ui.ExplorerComponent;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexComponent;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexFragment;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.main.ui.navigation.NavigationFragment;
import eu.lorvebex.sdn.oneclick.OneClickFragment;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenComponent;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenFragment;
import eu.lorvebex.sdn.scheduler.ui.manager.SchedulerManagerFragment;
import eu.lorvebex.sdn.searcher.ui.SearcherComponent;
import eu.lorvebex.sdn.searcher.ui.SearcherFragment;
import eu.lorvebex.sdn.searcher.ui.SearcherPresenter;
import garriren.GarriRenComponent;
import garriren.GarriRenFragment;
import javax.inject.Provider;
import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;

/**
 * Builds the components of the screens the main activity hosts: the navigation drawer and each
 * tool's screen, each with its presenter.
 */
public final class MainFragmentInjector implements FragmentFactory<Fragment> {
    public final AppComponent graph;
    public final SDMMainActivity activity;

    public MainFragmentInjector(AppComponent graph, SDMMainActivity activity) {
        this.graph = graph;
        this.activity = activity;
    }

    /**
     * The instanceof checks run in order, so a fragment matching two types takes the first branch.
     * Each call builds a new presenter.
     */
    @Override
    public PresenterComponent<?, ?> create(Fragment fragment) {
        AppComponent g = graph;
        if (fragment instanceof NavigationFragment) {
            // The trailing number of each shared provider class (1 here) picks which presenter it
            // builds. The cast fails if that number does not fit the providers passed.
            return new NavComponent((NavPresenter) new PresenterProvider(g.preferencesProvider, g.contextProvider, g.sdmContextProvider,
                    g.upgradeControlProvider, g.updaterProvider, g.serviceControlProvider, g.nagHelperProvider, 1).get());
        } else if (fragment instanceof OneClickFragment) {
            // These lambdas build a new settings object on every get(), and each one wraps the
            // same global preferences.
            Provider oneClickSettings = () -> new OneClickSettings(g.globalPreferences());
            Provider preferencesHolder = () -> new PreferencesHolder(g.globalPreferences());
            return new OneClickComponent((OneClickPresenter) new GarriRenProvider(g.serviceControlProvider, g.upgradeControlProvider,
                    oneClickSettings, preferencesHolder, g.toolSettingsProvider, g.garriRenSettingsProvider, 2).get());
        } else if (fragment instanceof ExplorerFragment) {
            // Bookmarks come from ServiceFactory case 1, which pairs a store with storage over the
            // app context. A new pair is built each time the presenter reads this provider.
            Provider bookmarks = () -> new explorer.ServiceFactory(BookmarkStore::new,
                    () -> new BookmarkStorage(g.context), 1).get();
            return new ExplorerComponent((ExplorerPresenter) new app.explorer.ExplorerFactory(g.serviceControlProvider,
                    g.upgradeControlProvider, g.exclusionManagerProvider, bookmarks, g.argsCacheProvider,
                    g.alertBuilderProvider, g.explorerSettingsProvider, g.appEnvironmentProvider,
                    g.toolSettingsProvider, 0).get());
        } else if (fragment instanceof SearcherFragment) {
            // These providers are read right away, so the presenter holds fixed instances rather
            // than providers. The same holds for the garriren, biggest and exclusion screens.
            return new SearcherComponent(new SearcherPresenter(g.serviceControlProvider.get(),
                    g.searcherSettingsProvider.get(), g.toolSettingsProvider.get(), g.upgradeControlProvider.get(),
                    g.exclusionManagerProvider.get()));
        } else if (fragment instanceof AppControlFragment) {
            return new AppControlComponent((AppControlPresenter) new PresenterProvider(g.serviceControlProvider, g.toolSettingsProvider,
                    g.appControlSettingsProvider, g.argsCacheProvider, g.exclusionManagerProvider,
                    g.accServiceControllerProvider, g.upgradeControlProvider, 0).get());
        } else if (fragment instanceof QuabeFenFragment) {
            // ProviderFactory also builds the databases presenter (28) from the same two
            // providers; only the id differs.
            return new QuabeFenComponent((QuabeFenPresenter) new ProviderFactory(g.serviceControlProvider, g.exclusionManagerProvider, 26).get());
        } else if (fragment instanceof GarbeNexFragment) {
            return new GarbeNexComponent((GarbeNexPresenter) new ComponentProvider(g.serviceControlProvider, 23).get());
        } else if (fragment instanceof GarriRenFragment) {
            return new GarriRenComponent(new GarriRenPresenter(g.serviceControlProvider.get()));
        } else if (fragment instanceof DuplicatesFragment) {
            return new DuplicatesComponent((DuplicatesPresenter) new SwitchingFactory(g.serviceControlProvider, g.upgradeControlProvider,
                    g.autoSelectorProvider, g.exclusionManagerProvider, 2).get());
        } else if (fragment instanceof BiggestFragment) {
            return new BiggestComponent(new BiggestPresenter(g.serviceControlProvider.get()));
        } else if (fragment instanceof DatabasesFragment) {
            return new DatabasesComponent((DatabasesPresenter) new ProviderFactory(g.serviceControlProvider, g.exclusionManagerProvider, 28).get());
        } else if (fragment instanceof SchedulerManagerFragment) {
            // GarriRenProvider also builds the one-click presenter (2). Id 3 takes a different set
            // of six providers.
            return new SchedulerComponent((SchedulerPresenter) new GarriRenProvider(g.sdmContextProvider, g.schedulerManagerProvider,
                    g.schedulerSettingsProvider, g.serviceControlProvider, g.upgradeControlProvider,
                    g.setupControllerProvider, 3).get());
        } else if (fragment instanceof ExclusionManagerFragment) {
            return new ExclusionManagerComponent(new ExclusionManagerPresenter(g.exclusionManagerProvider.get()));
        }
        // A fragment type with no branch is reported by its class name.
        throw new IllegalArgumentException("No component for " + fragment.getClass().getName());
    }
}
