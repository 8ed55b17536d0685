/*
 * Provider that returns a fresh ModuleFactory built with 3 on each get; INSTANCE is shared.
 */
package app.teldazo;

import appcontrol.factory.ModuleFactory;

import javax.inject.Provider;

public final class WorkerProvider implements Provider {

    public static final WorkerProvider INSTANCE = new WorkerProvider();

    @Override
    public final Object get() {
        return new ModuleFactory(3);
    }
}
