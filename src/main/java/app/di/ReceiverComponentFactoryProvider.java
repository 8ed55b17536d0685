/*
 * Supplies a new ReceiverComponentFactory, created on the root component it holds, on every get;
 * nothing is cached.
 */
package app.di;

import javax.inject.Provider;

public final class ReceiverComponentFactoryProvider implements Provider {
    public final RootComponent component;

    public ReceiverComponentFactoryProvider(RootComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new ReceiverComponentFactory();
    }
}
