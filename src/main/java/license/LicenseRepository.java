package license;

import android.content.SharedPreferences;

import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;
import eu.lorvebex.sdn.main.core.upgrades.account.LicenseData;
import kotlin.collections.SetsKt;

/**
 * The account side of the licence: the activated licence (LicenseStore) and the cached
 * registration (name and e-mail under "account.cache.registration" in the global preferences).
 * A cached registration carries no licences; only the licence server's answer does.
 */
public final class LicenseRepository {
    public static final String CACHE_KEY = "account.cache.registration";
    public final LicenseStore store;
    public final SharedPreferences preferences;

    public LicenseRepository(LicenseStore store, SharedPreferences preferences) {
        this.store = store;
        this.preferences = preferences;
    }

    public LicenseData getLicense() {
        return store.load();
    }

    public void setLicense(LicenseData license) {
        store.save(license);
    }

    public void cache(AccountData account) {
        // A missing name or e-mail is stored as empty text, so the cached value always holds one
        // newline.
        String name = account.name != null ? account.name : "";
        String email = account.email != null ? account.email : "";
        preferences.edit().putString(CACHE_KEY, name + "\n" + email).apply();
    }

    /** The cached registration without licences, or null when none is cached. */
    public AccountData uncache() {
        String cached = preferences.getString(CACHE_KEY, null);
        if (cached == null) {
            return null;
        }
        // Splits at the first newline, so the name is everything before it.
        int split = cached.indexOf('\n');
        if (split < 0) {
            // A value without a newline was not written by cache, so it fails loudly instead of
            // returning a half registration.
            throw new IllegalStateException("Bad registration cache: " + cached);
        }
        // No licences, and the date is the time of reading, not of caching.
        return new AccountData(cached.substring(0, split), cached.substring(split + 1), SetsKt.emptySet(), new java.util.Date());
    }
}
