/*
 * A singleton provider whose get builds a new ModuleFactory on every call instead of reusing one.
 */
package app.provider;

import appcontrol.factory.ModuleFactory;

import javax.inject.Provider;

public final class SharedProvider implements Provider {
    public static final SharedProvider INSTANCE = new SharedProvider();

    @Override
    public final Object get() {
        return new ModuleFactory(4);
    }
}
