/*
 * Dagger factory that builds a ReceiverManagerPresenter from four injected providers. It holds no
 * cached instance, so each call to get() resolves all four providers again and constructs a new
 * presenter. The service control, target details and RootManager become the presenter's
 * constructor arguments.
 */
package app.control.details;

import app.core.RootManager;


import eu.lorvebex.sdn.appcontrol.ui.details.TargetInfos;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerPresenter;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import dagger.internal.Factory;

import javax.inject.Provider;

import upgrade.UpgradeControl;

public final class DetailsCallbackFactory implements Factory {
    public final Provider<SDMServiceControl> coreProvider;
    public final Provider<TargetInfos.HasTargetInfos> detailsProvider;
    public final Provider<RootManager> prefsProvider;
    public final Provider<UpgradeControl> helperProvider;

    public DetailsCallbackFactory(Provider<SDMServiceControl> provider, Provider<TargetInfos.HasTargetInfos> provider2, Provider<RootManager> provider3, Provider<UpgradeControl> provider4) {
        this.coreProvider = provider;
        this.detailsProvider = provider2;
        this.prefsProvider = provider3;
        this.helperProvider = provider4;
    }

    @Override
    public final Object get() {
        // The providers are resolved in declaration order on every call, so each presenter
        // receives whatever instances the providers hand out at that moment.
        SDMServiceControl serviceControl = this.coreProvider.get();
        TargetInfos.HasTargetInfos details = this.detailsProvider.get();
        RootManager prefs = this.prefsProvider.get();
        UpgradeControl helper = this.helperProvider.get();
        return new ReceiverManagerPresenter(serviceControl, details, prefs);
    }
}
