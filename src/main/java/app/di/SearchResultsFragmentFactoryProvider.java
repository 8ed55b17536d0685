/*
 * Supplies, on every get, a new SearchResultsFragmentFactory created as an inner object of the
 * search activity component it was given.
 */
package app.di;

import javax.inject.Provider;

public final class SearchResultsFragmentFactoryProvider implements Provider {
    public final RootComponent.SearchActivityComponent component;

    public SearchResultsFragmentFactoryProvider(RootComponent.SearchActivityComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new SearchResultsFragmentFactory();
    }
}
