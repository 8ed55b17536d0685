package statistics;

import android.content.Context;
import android.content.SharedPreferences;

import account.AppsRepo;
import activation.ActivationClient;
import app.unlocker.UnlockerRepo;
import billing.IapRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import license.LicenseRepository;
import upgrade.UpgradeControl;

/**
 * Builds the upgrade control (id 4) from the context, the global preferences, the billing
 * repository, the activation client and the license repository.
 */
public final class StatsFactory implements Factory {
    public final Provider contextProvider;
    public final Provider preferencesProvider;
    public final Provider iapRepositoryProvider;
    public final Provider activationClientProvider;
    public final Provider licenseRepositoryProvider;
    public final int id;

    public StatsFactory(Provider contextProvider, Provider preferencesProvider, Provider iapRepositoryProvider,
                        Provider activationClientProvider, Provider licenseRepositoryProvider, int id) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.iapRepositoryProvider = iapRepositoryProvider;
        this.activationClientProvider = activationClientProvider;
        this.licenseRepositoryProvider = licenseRepositoryProvider;
        this.id = id;
    }

    @Override
    public final Object get() {
        // Only binding 4 is served. Any other id fails at once, before a provider is touched, so a
        // wrong id never builds anything.
        if (id != 4) throw new IllegalArgumentException("Unknown binding: " + id);
        Context context = (Context) contextProvider.get();
        // A new UnlockerRepo and AppsRepo are built on every get() from the same context. Only the
        // providers decide whether the other parts are shared.
        return new UpgradeControl(context, (SharedPreferences) preferencesProvider.get(), new UnlockerRepo(context),
                new AppsRepo((ActivationClient) activationClientProvider.get(),
                        (LicenseRepository) licenseRepositoryProvider.get()),
                (IapRepository) iapRepositoryProvider.get());
    }
}
