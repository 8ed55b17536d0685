/*
 * Supplies a new TileComponentFactory, created on the root component it holds, on every get;
 * nothing is cached.
 */
package app.di;

import javax.inject.Provider;

public final class TileComponentFactoryProvider implements Provider {
    public final RootComponent component;

    public TileComponentFactoryProvider(RootComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new TileComponentFactory();
    }
}
