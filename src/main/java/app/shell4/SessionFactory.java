/*
 * Dagger factory that assembles a ShellSource.Builder from the root manager and environment
 * providers. Each get call reads both providers and returns a new builder with no listener set.
 */
package app.shell4;

import app.core.RootManager;
import app.pelraren.PelraRenSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory {
    public final Provider<RootManager> rootAccessProvider;
    public final Provider<PelraRenSource> environmentProvider;

    public SessionFactory(Provider<RootManager> provider, Provider<PelraRenSource> provider2) {
        this.rootAccessProvider = provider;
        this.environmentProvider = provider2;
    }

    @Override
    public final Object get() {
        return new ShellSource.Builder(this.rootAccessProvider.get(), this.environmentProvider.get());
    }
}
