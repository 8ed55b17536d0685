/*
 * Holds what an update cache needs: a Moshi adapter for Update values, a private SharedPreferences
 * file, a one-day staleness window and a list of package names. UpdateCache is a value type that
 * pairs a list of updates with a stale flag and is compared by both.
 */
package app.updater;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.updates.Update;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class UpdateCacheStore {
    public static final String logTag = App.logTag("Updater", "Cache");
    /**
     * The value is 86_400_000 ms, which fits in an int.
     */
    public static final int ONE_DAY_MILLIS = (1000 * 60 * 60 * 24);
    public static final ArrayList<String> PACKAGES = new ArrayList<>(Arrays.asList(
            "com.example.sdn",
            "com.example.sdn"
    ));
    /**
     * How long cached update data counts as fresh.
     */
    public static final long staleAfter = ONE_DAY_MILLIS;
    /**
     * Refers to the same list object as PACKAGES, so a change made through either name shows in
     * both.
     */
    public static final ArrayList<String> packages = PACKAGES;
    public final JsonAdapter<Update> updateAdapter;
    public final SharedPreferences prefs;

    public UpdateCacheStore(Context context, Moshi moshi) {
        updateAdapter = moshi.adapter(Update.class);
        // MODE_PRIVATE limits access to the file to this app's uid.
        prefs = context.getSharedPreferences("updaterV4", Context.MODE_PRIVATE);
    }

    public static final class UpdateCache {
        public final boolean isStale;
        public final List<Update> updates;

        public UpdateCache(List updates, boolean isStale) {
            this.isStale = isStale;
            this.updates = updates;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof UpdateCache)) {
                return false;
            }
            UpdateCache other = (UpdateCache) o;
            if (isStale != other.isStale) {
                return false;
            }
            // Objects.equals lets two null update lists compare equal.
            return Objects.equals(updates, other.updates);
        }

        @Override
        public final int hashCode() {
            // Matches equals, since equal objects share isStale and equal lists; a stale cache
            // adds 31, so a list hash of 7 gives 38.
            return updates.hashCode() + (isStale ? 1 : 0) * 31;
        }

        @Override
        public final String toString() {
            return "UpdateCache(isStale=" + isStale + ", updates=" + updates + ")";
        }
    }
}
