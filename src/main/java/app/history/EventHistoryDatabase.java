/*
 * SquiDB database that holds the event_history and event_extras tables in event_history_v2.db,
 * opened with the app's Android context. Each construction also deletes the history.db and
 * event_history.db files if they exist.
 */
package app.history;

import android.content.Context;

import com.yahoo.squidb.android.AndroidOpenHelper;
import com.yahoo.squidb.data.ISQLiteDatabase;
import com.yahoo.squidb.data.ISQLiteOpenHelper;
import com.yahoo.squidb.data.SquidDatabase;
import com.yahoo.squidb.sql.Table;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;

import java.io.File;

import core.task.PathUtils;

public final class EventHistoryDatabase extends SquidDatabase {
    public static final String TAG = App.logTag("EventDatabase");

    public final Context context;

    public EventHistoryDatabase(SDMContext sdmContext) {
        this.context = sdmContext.getContext();
        timber.log.Timber.tag(TAG).d("HistoryDatabase created.");

        // Remove databases left behind by earlier schema versions
        File db = PathUtils.wrap(sdmContext.getEnv().context.getDatabasePath("history.db")).file;
        // A deletion is logged only when the file existed and was removed; a failed delete passes
        // without a log line.
        if (db.exists() && db.delete()) {
            timber.log.Timber.tag(TAG).d("Deleted old db: %s", db.getPath());
        }

        File db2 = PathUtils.wrap(sdmContext.getEnv().context.getDatabasePath("event_history.db")).file;
        if (db2.exists() && db2.delete()) {
            timber.log.Timber.tag(TAG).d("Deleted old db: %s", db2.getPath());
        }
    }


    @Override
    public String getName() {
        return "event_history_v2.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
        // Returns false for every upgrade request; with version 1, no migration steps are defined.
        return false;
    }

    @Override
    public Table[] getTables() {
        // SquiDB creates these two tables when the database is first created.
        return new Table[] {EventHistoryModel.TABLE, EventExtrasModel.TABLE};
    }


    @Override
    public ISQLiteOpenHelper createOpenHelper(String databaseName, OpenHelperDelegate delegate, int version) {
        // Uses the context stored by the constructor.
        return new AndroidOpenHelper(context, databaseName, delegate, version);
    }
}
