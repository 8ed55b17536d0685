package app.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import explorer.ServiceFactory;
import javax.inject.Provider;
import license.LicenseRepository;
import license.LicenseStore;

/**
 * The object graph's two-provider bindings: id 3 is the license repository; every other id is
 * explorer.ServiceFactory's (24 root manager, 26 clutter markers, 27 SAF checksums, 28 SAF reader,
 * 7 scheduler manager, ...).
 */
public final class ExplorerFactory implements Factory {
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final int id;

    public ExplorerFactory(Provider firstProvider, Provider secondProvider, int id) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.id = id;
    }

    @Override
    public final Object get() {
        // Id 3 is answered here. Its casts require firstProvider to yield a LicenseStore and
        // secondProvider the preferences.
        if (id == 3) {
            return new LicenseRepository((LicenseStore) firstProvider.get(), (SharedPreferences) secondProvider.get());
        }
        // Every other id is passed on unchanged with both providers. A new ServiceFactory is made
        // on each call, and its product is returned rather than the factory.
        return new ServiceFactory(firstProvider, secondProvider, id).get();
    }
}
