/*
 * Supplies the details activity from the given instance provider and rejects a null value with a
 * NullPointerException. The presenter factory uses it as its source of HasTargetInfos.
 */
package eu.lorvebex.sdn.appcontrol.ui.details;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AppObjectModule_ProvideActivityFactory implements Factory {
	public final AppObjectModule module;
	public final Provider<AppObjectActivity> activityProvider;

	public AppObjectModule_ProvideActivityFactory(AppObjectModule module, InstanceFactory activityProvider) {

		this.module = module;
		this.activityProvider = activityProvider;
	}

	@Override
	public final Object get() {
		AppObjectActivity activity = activityProvider.get();
		if (activity == null) {
			throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
		}
		return activity;
	}
}
