/*
 * Provider singleton whose get builds a new ModuleFactory with argument 9 on every call.
 */
package provider;

import appcontrol.factory.ModuleFactory;

import javax.inject.Provider;

public final class NineSupplier implements Provider {
	public static final NineSupplier INSTANCE = new NineSupplier();
	
	@Override
	public final Object get() {
		ModuleFactory disposableContainer = new ModuleFactory(9);
		return disposableContainer;
	}
}
