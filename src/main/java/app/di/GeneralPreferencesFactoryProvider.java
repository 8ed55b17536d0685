/*
 * Supplies, on every get, a new GeneralPreferencesFactory created as an inner object of the
 * preference activity component it was given.
 */
package app.di;

import javax.inject.Provider;

public final class GeneralPreferencesFactoryProvider implements Provider {
    public final RootComponent.PreferenceActivityComponent component;

    public GeneralPreferencesFactoryProvider(RootComponent.PreferenceActivityComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new GeneralPreferencesFactory();
    }
}
