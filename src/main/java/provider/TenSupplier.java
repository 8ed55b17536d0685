/*
 * Provider singleton whose get builds a new ModuleFactory with argument 10 on every call.
 */
package provider;

import appcontrol.factory.ModuleFactory;

import javax.inject.Provider;

public final class TenSupplier implements Provider {
	public static final TenSupplier INSTANCE = new TenSupplier();
	
	@Override
	public final Object get() {
		ModuleFactory disposableContainer = new ModuleFactory(10);
		return disposableContainer;
	}
}
