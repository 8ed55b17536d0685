/*
 * Supplies, on every get, a new ResultFragmentFactory created as an inner object of the work
 * activity component it holds.
 */
package app.di;

import javax.inject.Provider;

public final class ResultFragmentFactoryProvider implements Provider {
    public final RootComponent.WorkActivityComponent component;

    public ResultFragmentFactoryProvider(RootComponent.WorkActivityComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new ResultFragmentFactory();
    }
}
