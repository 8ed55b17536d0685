/*
 * Provider that builds a new ModuleFactory with argument 6 on every get call, without caching it.
 */
package app.stateinfo;

import appcontrol.factory.ModuleFactory;

import javax.inject.Provider;

public final class StateInfoProviderSix implements Provider {
    public static final StateInfoProviderSix INSTANCE = new StateInfoProviderSix();

    @Override
    public final Object get() {
        return new ModuleFactory(6);
    }
}
