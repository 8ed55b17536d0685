/*
 * Supplies, on every get, a new AccountFragmentFactory created as an inner object of the account
 * activity component it holds.
 */
package app.di;

import javax.inject.Provider;

public final class AccountFragmentFactoryProvider implements Provider {
    public final RootComponent.AccountActivityComponent component;

    public AccountFragmentFactoryProvider(RootComponent.AccountActivityComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new AccountFragmentFactory();
    }
}
