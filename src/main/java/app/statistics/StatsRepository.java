/*
 * Stores statistics records in an event history SQLite database through SquiDB and reads them back
 * as StatsEvent objects. track2 writes each Stats as one event row plus one extras row per
 * affected item, linked by the event's row id, then prunes rows older than the configured number
 * of days, which is the job of truncate. track2 and truncate synchronize on the repository, so a
 * write and its pruning do not interleave with other calls to either. query and loadAll read
 * without that lock.
 */
package app.statistics;

import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;

import app.history.EventExtrasModel;
import app.history.EventHistoryDatabase;
import app.history.EventHistoryModel;
import app.core.LogUtil;

import com.yahoo.squidb.data.AbstractModel;
import com.yahoo.squidb.data.SquidCursor;
import com.yahoo.squidb.data.SquidDatabase;
import com.yahoo.squidb.sql.Delete;
import com.yahoo.squidb.sql.Order;
import com.yahoo.squidb.sql.Query;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.statistics.ui.StatisticsPreferencesFragment;

import java.util.ArrayList;
import java.util.Collection;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatsRepository {
    public static final String TAG = App.logTag("StatisticsRepo");
    public final EventHistoryDatabase database;
    public final SDMContext context;

    public StatsRepository(SDMContext sdmContext) {
        this.database = new EventHistoryDatabase(sdmContext);
        this.context = sdmContext;
    }

    public final ArrayList<StatsEvent> loadAll() {
        Query query;
        // Newest events come first.
        query = Query.select().orderBy(Order.desc(EventHistoryModel.TIMESTAMP)).from(EventHistoryModel.TABLE);
        return this.query(query);
    }

    /**
     * For each event row a second query loads its extras, so reading n events costs n+1 queries.
     * The two model objects are reused by reading each cursor position into them. A JSONException
     * stops the loop and returns the events built so far. An unknown stored source or action id
     * throws IllegalArgumentException from fromId, which is not caught here, though the finally
     * block still closes the outer cursor.
     */
    public final ArrayList query(final Query query) {
        final ArrayList list = new ArrayList();
        final SquidDatabase sq = this.database;
        final SquidCursor<EventHistoryModel> squidCursor = sq.query(EventHistoryModel.class, query);
        try {
            if (squidCursor.getCount() > 0) {
                final EventHistoryModel historyModel = new EventHistoryModel();
                final AbstractModel eventExtrasModel = new EventExtrasModel();
                while (squidCursor.moveToNext()) {
                    historyModel.readPropertiesFromCursor(squidCursor);
                    final StatsEvent evt = new StatsEvent(historyModel.getRowId(),
                            Stats.Source.fromId(historyModel.get(EventHistoryModel.SOURCE_TYPE).intValue()),
                            historyModel.get(EventHistoryModel.TIMESTAMP).longValue(),
                            Stats.Action.fromId(historyModel.get(EventHistoryModel.ACTION_TYPE).intValue()),
                            new JSONObject(historyModel.get(EventHistoryModel.EXTRA)));
                    final SquidCursor<EventExtrasModel> squidCursor7 = sq.query(EventExtrasModel.class,
                            Query.select().where(EventExtrasModel.EVENT_ID.eq(historyModel.getRowId())).from(EventExtrasModel.TABLE));
                    try {
                        if (squidCursor7.getCount() > 0) {
                            while (squidCursor7.moveToNext()) {
                                eventExtrasModel.readPropertiesFromCursor(squidCursor7);
                                final JSONObject extra = new JSONObject(eventExtrasModel.get(EventExtrasModel.DATA));
                                evt.extras.add(extra);
                            }
                        }
                    } finally {
                        // Each extras cursor is closed per event, so cursors do not pile up while
                        // the outer one is being iterated.
                        squidCursor7.close();
                    }
                    list.add(evt);
                }
            }
        } catch (final JSONException ex) {
            Logger2.logException(ex);
        } finally {
            squidCursor.close();
        }
        return list;
    }

    public final void track2(final Collection<Stats> stats) {
        synchronized (this) {
            // A limit of zero or less disables recording; pruning below still runs with that
            // value.
            final int dbLimit = StatisticsPreferencesFragment.getDatabaseLimitDays(this.context);
            if (dbLimit > 0 && !stats.isEmpty()) {
                final long currentTimeMillis = System.currentTimeMillis();
                try {
                    // All events and extras of one call are written in a single transaction, so if
                    // it fails before setTransactionSuccessful none of them are kept.
                    database.beginTransaction();
                    for (final Stats stats2 : stats) {
                        final EventHistoryModel eventHistoryModel = new EventHistoryModel();
                        eventHistoryModel.set(EventHistoryModel.TIMESTAMP, stats2.timestamp);
                        eventHistoryModel.set(EventHistoryModel.SOURCE_TYPE, stats2.source.id);
                        eventHistoryModel.set(EventHistoryModel.ACTION_TYPE, stats2.action.id);
                        eventHistoryModel.set(EventHistoryModel.EXTRA, stats2.extra.toString());
                        database.persist(eventHistoryModel);
                        for (final JSONObject jsonObject : (ArrayList<JSONObject>) stats2.extras) {
                            final EventExtrasModel eventExtrasModel = new EventExtrasModel();
                            eventExtrasModel.set(EventExtrasModel.DATA, jsonObject.toString());
                            // Uses the row id that persist just gave the event row, which links
                            // these extras to it.
                            eventExtrasModel.set(EventExtrasModel.EVENT_ID, eventHistoryModel.getRowId());
                            database.persist(eventExtrasModel);
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (SQLiteDatabaseCorruptException ex) {
                    Logger2.tag(TAG).d(ex);
                    // A corrupt or full database is recreated instead of retried; other SQLite
                    // errors are only logged.
                    this.database.recreate();
                } catch (SQLiteFullException ex2) {
                    Logger2.tag(TAG).d(ex2);
                    this.database.recreate();
                } catch (SQLiteException ex7) {
                    LogUtil.log(StatsRepository.TAG, ex7, null, null);
                } finally {
                    // Errors from ending the transaction are logged, so the truncate call below
                    // still runs.
                    try {
                        database.endTransaction();
                    } catch (IllegalMonitorStateException | SQLiteException ex3) {
                        LogUtil.log(StatsRepository.TAG, ex3, null, null);
                    }
                }
                final long currentTimeMillis2 = System.currentTimeMillis();
                Logger2.tag(StatsRepository.TAG).log("track(stats=%s) took %dms", stats, currentTimeMillis2 - currentTimeMillis);
            }
            // Runs even when recording is disabled; with a limit of 0 the cutoff is the current
            // time, so all earlier events are removed.
            this.truncate(dbLimit);
        }
    }

    public final void truncate(int days) {
        synchronized (this) {
            final long beforeTime = System.currentTimeMillis();
            int countExtras;
            int countEvents;
            try {
                database.beginTransaction();

                // The long cast keeps the product from overflowing int: 30 days gives
                // 2,592,000,000 ms, which exceeds the int maximum of 2,147,483,647, reached at
                // about 24.9 days.
                long timestamp = System.currentTimeMillis() - ((long) days * 24 * 60 * 60 * 1000);

                // Extras whose event is not newer than the cutoff are removed together with the old events
                countExtras = database.delete(Delete.from(EventExtrasModel.TABLE).where(EventExtrasModel.EVENT_ID.notIn(Query.select(EventHistoryModel.ROW_ID).from(EventHistoryModel.TABLE).where(EventHistoryModel.TIMESTAMP.gt(timestamp)))));
                // Removes events strictly older than the cutoff; the extras delete above also
                // removes extras whose event row no longer exists.
                countEvents = database.deleteWhere(EventHistoryModel.class, EventHistoryModel.TIMESTAMP.lt(timestamp));

                database.setTransactionSuccessful();
            } finally {
                // There is no catch here: a failed delete leaves the transaction unmarked, so it
                // rolls back and the exception reaches the caller, including track2.
                database.endTransaction();
            }
            final long afterTime = System.currentTimeMillis();
            Logger2.tag(TAG).log("truncated(%d days) events=%d, extras=%d in %dms", days, countEvents, countExtras, afterTime - beforeTime);
        }
    }

}
