/*
 * Supplies, on every get, a new OnboardingFragmentFactory created as an inner object of the
 * onboarding activity component it holds.
 */
package app.di;

import javax.inject.Provider;

public final class OnboardingFragmentFactoryProvider implements Provider {
    public final RootComponent.OnboardingActivityComponent component;

    public OnboardingFragmentFactoryProvider(RootComponent.OnboardingActivityComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new OnboardingFragmentFactory();
    }
}
