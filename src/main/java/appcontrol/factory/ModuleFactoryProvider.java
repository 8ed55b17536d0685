/*
 * Each get returns a new ModuleFactory of type 0, whose createModule builds a DetailsModule.
 */
package appcontrol.factory;

import javax.inject.Provider;

public final class ModuleFactoryProvider implements Provider {
    public static final ModuleFactoryProvider INSTANCE = new ModuleFactoryProvider();

    @Override
    public final Object get() {
        return new ModuleFactory(0);
    }
}
