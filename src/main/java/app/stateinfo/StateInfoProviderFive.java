/*
 * Provider that builds a new ModuleFactory with argument 5 on every get call, without caching it.
 */
package app.stateinfo;

import appcontrol.factory.ModuleFactory;

import javax.inject.Provider;

public final class StateInfoProviderFive implements Provider {
    public static final StateInfoProviderFive INSTANCE = new StateInfoProviderFive();

    @Override
    public final Object get() {
        return new ModuleFactory(5);
    }
}
