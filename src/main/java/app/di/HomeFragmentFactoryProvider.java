/*
 * Supplies, on every get, a new HomeFragmentFactory created as an inner object of the home
 * activity component it holds.
 */
package app.di;

import javax.inject.Provider;

public final class HomeFragmentFactoryProvider implements Provider {
    public final RootComponent.HomeActivityComponent component;

    public HomeFragmentFactoryProvider(RootComponent.HomeActivityComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new HomeFragmentFactory();
    }
}
