/*
 * Loads the single newest stats event for one row id on a background thread, using the same
 * cache-then-reload lifecycle as a typical AsyncTaskLoader. The cached entry is redelivered on
 * start. A new load is forced when content changed or no entry is cached, and reset cancels work
 * and clears the cache.
 */
package app.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.yahoo.squidb.sql.Order;
import com.yahoo.squidb.sql.Query;

import app.history.EventHistoryModel;
import logging.Logger2;
import app.statistics.StatsEvent;
import app.statistics.StatsRepository;

import eu.lorvebex.sdn.App;

import java.util.ArrayList;

public final class HistoryLoader extends AsyncTaskLoader<StatsEvent> {
    public static final String LOG_TAG = App.getTag("HistoryLoader");
    public StatsEvent currentEntry;
    public final StatsRepository historyDao;
    /**
     * Compared against EventHistoryModel.ROW_ID in the query, so only rows with this exact id are
     * considered.
     */
    public final long appRowId;

    public HistoryLoader(Context context, StatsRepository historyDao, long appRowId) {
        super(context);
        this.historyDao = historyDao;
        this.appRowId = appRowId;
    }

    @Override
    public final void onReset() {
        cancelLoad();
        if (currentEntry != null) {
            currentEntry = null;
        }
    }

    @Override
    public final void onStartLoading() {
        // A cached entry is delivered immediately; a fresh load follows only if content changed or
        // nothing is cached.
        if (currentEntry != null) {
            deliverResult(currentEntry);
        }

        if (takeContentChanged() || currentEntry == null) {
            forceLoad();
        }
    }

    @Override
    public final void onStopLoading() {
        cancelLoad();
    }

    @Override
    public final void deliverResult(StatsEvent item) {
        // The entry is cached even while stopped, so it is delivered on the next start.
        currentEntry = item;
        if (isStarted()) {
            super.deliverResult(item);
        }
    }

    @Override
    public final StatsEvent loadInBackground() {
        long timeStart = System.currentTimeMillis();
        // Rows are sorted by TIMESTAMP descending, so index 0 is the latest event for appRowId.
        ArrayList<StatsEvent> items = historyDao.query(Query.select()
                .where(EventHistoryModel.ROW_ID.eq(appRowId))
                .orderBy(Order.desc(EventHistoryModel.TIMESTAMP))
                .from(EventHistoryModel.TABLE));

        // An empty result yields null. Because null also means nothing is cached, each later start
        // forces another load until a row exists.
        StatsEvent item = items.isEmpty() ? null : items.get(0);

        Logger2.forTag(LOG_TAG).log("loadInBackground(" + (System.currentTimeMillis() - timeStart) + "ms) item=" + item);
        return item;
    }

    @Override
    public final void onCanceled(StatsEvent data) {
    }
}
