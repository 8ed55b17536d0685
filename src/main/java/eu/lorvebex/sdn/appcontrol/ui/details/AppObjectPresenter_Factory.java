/*
 * Builds a new AppObjectPresenter on each get, from the service control provider and the details
 * activity, which serves as its HasTargetInfos source.
 */
package eu.lorvebex.sdn.appcontrol.ui.details;

import dagger.internal.Factory;

import eu.lorvebex.sdn.main.core.SDMServiceControl;

import javax.inject.Provider;

public final class AppObjectPresenter_Factory implements Factory {
	public final Provider<SDMServiceControl> coreProvider;
	public final Provider<TargetInfos.HasTargetInfos> infosProvider;

	public AppObjectPresenter_Factory(Provider coreProvider, AppObjectModule_ProvideActivityFactory infosProvider) {
		this.coreProvider = coreProvider;
		this.infosProvider = infosProvider;
	}

	@Override
	public final Object get() {
		return new AppObjectPresenter(coreProvider.get(), infosProvider.get());
	}
}
