package app.details.cards;

import app.core.AlertBuilder;
import app.core.RootManager;
import app.di.ExperimentalSettings;

import eu.lorvebex.sdn.appcontrol.ui.details.TargetInfoSourceProvider;
import eu.lorvebex.sdn.appcontrol.ui.details.TargetInfos;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import factories.ObjectFactory;

import inject.Provider;

import providers.IntentToolProvider;

import upgrade.UpgradeControl;

/**
 * Makes a new DetailsPresenter on each get, pulling a fresh value from every provider at that
 * moment rather than at construction.
 */
public final class DetailsPresenterFactory implements ObjectFactory {
    public final Provider<SDMServiceControl> serviceControlProvider;
    public final Provider<AlertBuilder> intentToolProvider;
    public final Provider<RootManager> rootManagerProvider;
    public final Provider<TargetInfos.HasTargetInfos> targetInfoSourceProvider;
    public final Provider<ExperimentalSettings> experimentalProvider;
    public final Provider<UpgradeControl> upgradeControlProvider;


    /**
     * Two parameters are concrete provider types, not Provider interfaces, yet they are stored in
     * Provider fields.
     */
    public DetailsPresenterFactory(
            Provider<SDMServiceControl> serviceControlProvider,
            IntentToolProvider intentToolProvider,
            Provider<RootManager> rootManagerProvider,
            TargetInfoSourceProvider targetInfoSourceProvider,
            Provider<ExperimentalSettings> experimentalProvider,
            Provider<UpgradeControl> upgradeControlProvider) {
        this.serviceControlProvider = serviceControlProvider;
        this.intentToolProvider = intentToolProvider;
        this.rootManagerProvider = rootManagerProvider;
        this.targetInfoSourceProvider = targetInfoSourceProvider;
        this.experimentalProvider = experimentalProvider;
        this.upgradeControlProvider = upgradeControlProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the DetailsPresenter constructor; the presenter rejects any
        // provider that yields null.
        return new DetailsPresenter(
                serviceControlProvider.get(),
                intentToolProvider.get(),
                rootManagerProvider.get(),
                targetInfoSourceProvider.get(),
                experimentalProvider.get(),
                upgradeControlProvider.get());
    }

}
