/*
 * Supplies, on every get, a new BrowserFragmentFactory created as an inner object of the browser
 * activity component it holds.
 */
package app.di;

import javax.inject.Provider;

public final class BrowserFragmentFactoryProvider implements Provider {
    public final RootComponent.BrowserActivityComponent component;

    public BrowserFragmentFactoryProvider(RootComponent.BrowserActivityComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new BrowserFragmentFactory();
    }
}
