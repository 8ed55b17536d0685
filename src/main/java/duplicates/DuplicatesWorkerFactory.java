/*
 * Builds a new DuplicatesWorker on each get() call by taking one instance from each provider. The
 * fail-safe provider is not a parameter: it is always EmptyProvider.INSTANCE.
 */
package duplicates;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.duplicates.core.autoselection.AutoSelector;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import factory.ObjectFactory;
import app.failsafe.EmptyProvider;
import app.failsafe.FailSafe;
import javax.inject.Provider;
import app.statistics.StatsRepository;
import app.core.ScrollerViewProvider;

public final class DuplicatesWorkerFactory implements ObjectFactory {

    public final Provider<SDMContext> contextProvider;
    public final Provider<DuplicatesSettings> settingsProvider;
    public final Provider<ScrollerViewProvider> mediaStoreProvider;
    public final Provider<AutoSelector> autoSelectorProvider;
    public final Provider<FailSafe.Empty> failSafeFactoryProvider;
    public final Provider<ExclusionManager> exclusionManagerProvider;
    public final Provider<StatsRepository> statisticsRepoProvider;

    /**
     * The parameters are raw Provider types assigned to typed fields without checks, so a provider
     * of the wrong type only fails when get() uses its value.
     */
    public DuplicatesWorkerFactory(Provider contextProvider, Provider settingsProvider, Provider mediaStoreProvider, Provider autoSelectorProvider, Provider exclusionManagerProvider, Provider statisticsRepoProvider) {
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
        // Each call creates a separate worker; whether workers share dependencies depends on what
        // each provider returns.
        return new DuplicatesWorker(this.contextProvider.get(), this.settingsProvider.get(), this.mediaStoreProvider.get(), this.autoSelectorProvider.get(), this.failSafeFactoryProvider.get(), this.exclusionManagerProvider.get(), this.statisticsRepoProvider.get());
    }
}
