/*
 * Dagger factory that builds an ActivityManagerPresenter from injected providers. Each call to get
 * asks all four providers for their values. It then constructs the presenter from the service
 * control, the target-info holder and the upgrade control.
 */
package listeners;

import app.di.ExperimentalSettings;

import javax.inject.Provider;

import eu.lorvebex.sdn.appcontrol.ui.details.TargetInfos;
import eu.lorvebex.sdn.appcontrol.ui.details.AppObjectModule_ProvideActivityFactory;
import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import upgrade.UpgradeControl;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory {
    public final Provider<SDMServiceControl> coreProvider;
    public final Provider<TargetInfos.HasTargetInfos> presenterProvider;
    public final Provider<ExperimentalSettings> databaseProvider;
    public final Provider<UpgradeControl> upgradeControlProvider;

    /**
     * The second argument is typed as the generated module factory, but it is stored and used as a
     * plain provider of TargetInfos.HasTargetInfos.
     */
    public ActivityFactory(Provider coreProvider, AppObjectModule_ProvideActivityFactory presenterProvider, Provider databaseProvider, Provider upgradeControlProvider) {
        this.coreProvider = coreProvider;
        this.presenterProvider = presenterProvider;
        this.databaseProvider = databaseProvider;
        this.upgradeControlProvider = upgradeControlProvider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        SDMServiceControl serviceControl = (SDMServiceControl) this.coreProvider.get();
        TargetInfos.HasTargetInfos hasTargetInfos = (TargetInfos.HasTargetInfos) this.presenterProvider.get();
        ExperimentalSettings experimentalSettings = (ExperimentalSettings) this.databaseProvider.get();
        UpgradeControl upgradeControl = (UpgradeControl) this.upgradeControlProvider.get();
        return new ActivityManagerPresenter(serviceControl, hasTargetInfos, upgradeControl);
    }
}
