/*
 * Supplies one of two API values chosen by type: 0 returns the base URL string the update Retrofit
 * client uses, and any other type builds a Moshi with the date and locale adapters.
 */
package app.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import eu.lorvebex.sdn.tools.moshi.DateAdapter;
import eu.lorvebex.sdn.tools.moshi.LocaleAdapter;

public final class ApiProvider implements Factory {
    public final int type;
    public final ApiConfig config;

    public ApiProvider(ApiConfig config, int type) {
        this.type = type;
        this.config = config;
    }

    @Override
    public final Object get() {
        int type = this.type;
        switch (type) {
            case 0: {
                return "https://apps.example/api/";
            }
            default: {
                // A new Moshi is built on every get; no instance is reused.
                Moshi.Builder builder = new Moshi.Builder();
                builder.add(new DateAdapter());
                builder.add(new LocaleAdapter());
                return builder.build();
            }
        }
    }
}
