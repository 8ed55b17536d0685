/*
 * Singleton Provider whose get builds a new ModuleFactory with argument 2 on every call, caching
 * nothing.
 */
package exporter;

import appcontrol.factory.ModuleFactory;

import javax.inject.Provider;

public final class ExportStateProvider implements Provider {
    public static final ExportStateProvider INSTANCE = new ExportStateProvider();

    public ExportStateProvider() {

    }

    @Override
    public final Object get() {
        return new ModuleFactory(2);
    }
}
