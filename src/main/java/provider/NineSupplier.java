package provider;

import appcontrol.factory.ModuleFactory;

import inject.ValueSource;

/**
 * Each call creates a fresh ModuleFactory built with 9.
 */
public final class NineSupplier implements ValueSource {
	public static final NineSupplier INSTANCE = new NineSupplier();
	
	@Override
	public final Object get() {
		ModuleFactory disposableContainer = new ModuleFactory(9);
		return disposableContainer;
	}
}
