/*
 * Supplies, on every get, a new SearchFragmentFactory created as an inner object of the search
 * activity component it holds.
 */
package app.di;

import javax.inject.Provider;

public final class SearchFragmentFactoryProvider implements Provider {
    public final RootComponent.SearchActivityComponent component;

    public SearchFragmentFactoryProvider(RootComponent.SearchActivityComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new SearchFragmentFactory();
    }
}
