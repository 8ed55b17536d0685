/*
 * Dagger factory that builds a DetailsPresenter from six providers, passing them in the
 * constructor's parameter order.
 */
package app.details.cards;

import app.core.AlertBuilder;
import app.core.RootManager;
import app.di.ExperimentalSettings;


import eu.lorvebex.sdn.appcontrol.ui.details.TargetInfos;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import dagger.internal.Factory;

import javax.inject.Provider;



import upgrade.UpgradeControl;

/**
 * Implements the raw Factory type, so get is typed as Object even though it always returns a
 * DetailsPresenter.
 */
public final class DetailsPresenterFactory implements Factory {
    public final Provider<SDMServiceControl> serviceControlProvider;
    public final Provider<AlertBuilder> intentToolProvider;
    public final Provider<RootManager> rootManagerProvider;
    public final Provider<TargetInfos.HasTargetInfos> targetInfoSourceProvider;
    public final Provider<ExperimentalSettings> experimentalProvider;
    public final Provider<UpgradeControl> upgradeControlProvider;


    /**
     * Every dependency comes through a Provider, read anew on each get.
     */
    public DetailsPresenterFactory(
            Provider<SDMServiceControl> serviceControlProvider,
            Provider<AlertBuilder> intentToolProvider,
            Provider<RootManager> rootManagerProvider,
            Provider<TargetInfos.HasTargetInfos> targetInfoSourceProvider,
            Provider<ExperimentalSettings> experimentalProvider,
            Provider<UpgradeControl> upgradeControlProvider) {
        this.serviceControlProvider = serviceControlProvider;
        this.intentToolProvider = intentToolProvider;
        this.rootManagerProvider = rootManagerProvider;
        this.targetInfoSourceProvider = targetInfoSourceProvider;
        this.experimentalProvider = experimentalProvider;
        this.upgradeControlProvider = upgradeControlProvider;
    }

    /**
     * Each call creates a new presenter. Whether its dependencies are shared between presenters
     * depends on how each provider scopes its value. A null from a provider reaches the
     * presenter's constructor checks.
     */
    @Override
    public final Object get() {
        return new DetailsPresenter(
                serviceControlProvider.get(),
                intentToolProvider.get(),
                rootManagerProvider.get(),
                targetInfoSourceProvider.get(),
                experimentalProvider.get(),
                upgradeControlProvider.get());
    }

}
