/*
 * Provider that builds a new ModuleFactory with argument 7 on every get call, without caching it.
 */
package app.stateinfo;

import appcontrol.factory.ModuleFactory;

import javax.inject.Provider;

public final class StateInfoProviderSeven implements Provider {
    public static final StateInfoProviderSeven INSTANCE = new StateInfoProviderSeven();

    @Override
    public final Object get() {
        return new ModuleFactory(7);
    }
}
