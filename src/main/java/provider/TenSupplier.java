package provider;

import appcontrol.factory.ModuleFactory;

import inject.ValueSource;

/**
 * Each call creates a fresh ModuleFactory built with 10.
 */
public final class TenSupplier implements ValueSource {
	public static final TenSupplier INSTANCE = new TenSupplier();
	
	@Override
	public final Object get() {
		ModuleFactory disposableContainer = new ModuleFactory(10);
		return disposableContainer;
	}
}
