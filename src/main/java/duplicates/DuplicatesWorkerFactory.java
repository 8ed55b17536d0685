package duplicates;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.duplicates.core.autoselection.AutoSelector;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import factory.ObjectFactory;
import app.failsafe.EmptyProvider;
import app.failsafe.FailSafe;
import provider.InstanceProvider;
import app.statistics.StatsRepository;
import app.core.ScrollerViewProvider;

/**
 * Creates a DuplicatesWorker from the injected providers; the fail-safe provider is always
 * EmptyProvider.INSTANCE and cannot be supplied.
 */
public final class DuplicatesWorkerFactory implements ObjectFactory {

    public final InstanceProvider<SDMContext> contextProvider;
    public final InstanceProvider<DuplicatesSettings> settingsProvider;
    public final InstanceProvider<ScrollerViewProvider> mediaStoreProvider;
    public final InstanceProvider<AutoSelector> autoSelectorProvider;
    public final javax.inject.Provider<FailSafe.Empty> failSafeFactoryProvider;
    public final InstanceProvider<ExclusionManager> exclusionManagerProvider;
    public final InstanceProvider<StatsRepository> statisticsRepoProvider;

    public DuplicatesWorkerFactory(InstanceProvider contextProvider, InstanceProvider settingsProvider, InstanceProvider mediaStoreProvider, InstanceProvider autoSelectorProvider, InstanceProvider exclusionManagerProvider, InstanceProvider statisticsRepoProvider) {
        EmptyProvider emptyProvider = EmptyProvider.INSTANCE;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.mediaStoreProvider = mediaStoreProvider;
        this.autoSelectorProvider = autoSelectorProvider;
        this.failSafeFactoryProvider = emptyProvider;
        this.exclusionManagerProvider = exclusionManagerProvider;
        this.statisticsRepoProvider = statisticsRepoProvider;
    }

    @Override
    public final Object get() {
        // Every call builds a new worker from fresh provider values.
        return new DuplicatesWorker(this.contextProvider.get(), this.settingsProvider.get(), this.mediaStoreProvider.get(), this.autoSelectorProvider.get(), this.failSafeFactoryProvider.get(), this.exclusionManagerProvider.get(), this.statisticsRepoProvider.get());
    }
}
