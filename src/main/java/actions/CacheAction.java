package actions;

import java.util.List;

import app.updater.UpdateCacheStore;
import eu.lorvebex.sdn.main.core.updates.Update;
import io.reactivex.rxjava3.functions.Action;

/**
 * Writes fetched update data into the updater's cache, with the time of the check; kind 1 is the
 * only kind.
 */
public final class CacheAction implements Action {
    public final int kind;
    public final List<Update> updates;
    public final UpdateCacheStore cache;

    public CacheAction(int kind, List<Update> updates, UpdateCacheStore cache) {
        this.kind = kind;
        this.updates = updates;
        this.cache = cache;
    }

    @Override
    public void run() {
        android.content.SharedPreferences.Editor editor = cache.prefs.edit();
        // One timestamp covers the whole batch and is written even when updates is empty.
        editor.putLong("updater.cache.lastcheck", System.currentTimeMillis());
        for (Update update : updates) {
            // Keyed by package name, so a newer entry for the same package overwrites the old one.
            // Entries for packages not in this list stay as they are.
            editor.putString("updater.cache." + update.getPackageName() + ".data", cache.updateAdapter.toJson(update));
        }
        editor.apply();
    }
}
