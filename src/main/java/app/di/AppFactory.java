package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.statistics.StatsRepository;
import billing.BillingClientConnectionProvider;
import billing.IapRepository;
import dagger.internal.Factory;
import eu.lorvebex.sdn.SDMContext;
import javax.inject.Provider;
import license.LicenseStore;
import scheduler.SchedulerSettings;

/**
 * One provider class serves several bindings of the app's object graph; id picks which object
 * get() builds from its one source (a Context, the global preferences or the SDMContext).
 */
public final class AppFactory implements Factory {
    public final Provider source;
    public final int id;

    public AppFactory(Provider source, int id) {
        this.source = source;
        this.id = id;
    }

    /**
     * Each call builds a new object. The source must yield the type that the chosen case casts to,
     * or the cast throws ClassCastException.
     */
    @Override
    public final Object get() {
        switch (id) {
            case 0:
                return new ExperimentalSettings((SharedPreferences) source.get());
            case 2:
                return new SDMEnvironment((Context) source.get());
            case 18:
                return new LicenseStore((Context) source.get());
            case 19: {
                Context context = (Context) source.get();
                // The billing repository opens the shared "global_preferences" file itself, in
                // private mode (0), rather than reading it through source.
                return new IapRepository(new BillingClientConnectionProvider(context),
                        context.getSharedPreferences("global_preferences", 0));
            }
            case 24:
                return new SchedulerSettings((SDMContext) source.get());
            case 29:
                return new StatsRepository((SDMContext) source.get());
            default:
                // An id with no case is a wiring mistake, so it fails at once rather than
                // returning null.
                throw new IllegalArgumentException("Unknown binding: " + id);
        }
    }
}
