/*
 * Loads every stats event from the repository on a background thread and caches the last delivered
 * list. A restarted loader hands that list back at once and reloads only when content changed or
 * nothing is cached. Reset cancels any pending load and drops the cache.
 */
package app.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import logging.Logger2;
import app.statistics.StatsEvent;
import app.statistics.StatsRepository;

import eu.lorvebex.sdn.App;

import java.util.ArrayList;
import java.util.List;

public final class ChronicLoader extends AsyncTaskLoader<List<StatsEvent>> {
    public static final String LOG_TAG = App.getTag("ChronicLoader");
    public List<StatsEvent> items;
    public final StatsRepository historyDao;

    public ChronicLoader(Context context, StatsRepository historyDao) {
        super(context);
        this.historyDao = historyDao;
    }

    @Override
    public final void onReset() {
        // Clearing the cache makes the next onStartLoading force a fresh load.
        cancelLoad();
        if (items != null) {
            items = null;
        }
    }

    @Override
    public final void onStartLoading() {
        // The cached list is delivered first, so observers see data immediately even when a reload
        // follows.
        if (items != null) {
            deliverResult(items);
        }

        if (takeContentChanged() || items == null) {
            forceLoad();
        }
    }

    @Override
    public final void onStopLoading() {
        cancelLoad();
    }

    @Override
    public final void deliverResult(List<StatsEvent> item) {
        // The result is cached before the started check, so a load finishing while stopped is kept
        // and handed out on the next start.
        items = item;
        if (isStarted()) {
            super.deliverResult(item);
        }
    }

    @Override
    public final List<StatsEvent> loadInBackground() {
        long timeStart = System.currentTimeMillis();
        // The repository result is copied into a new ArrayList. The log line records elapsed
        // milliseconds and the item count.
        List<StatsEvent> items = new ArrayList<>(historyDao.loadAll());
        Logger2.forTag(LOG_TAG).log("loadInBackground(" + (System.currentTimeMillis() - timeStart) + "ms) itemcn=:" + items.size());
        return items;
    }

    @Override
    public final void onCanceled(List<StatsEvent> data) {
    }
}
