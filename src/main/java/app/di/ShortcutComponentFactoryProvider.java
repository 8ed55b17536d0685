/*
 * Supplies a new ShortcutComponentFactory, created on the root component it holds, on every get;
 * nothing is cached.
 */
package app.di;

import javax.inject.Provider;

public final class ShortcutComponentFactoryProvider implements Provider {
    public final RootComponent component;

    public ShortcutComponentFactoryProvider(RootComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new ShortcutComponentFactory();
    }
}
