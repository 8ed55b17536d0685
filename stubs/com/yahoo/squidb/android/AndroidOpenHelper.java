// Replacement for SquiDB's AndroidOpenHelper (com.yahoo.squidb, not served by Maven Central): written
// from this app's callers; an SQLiteOpenHelper that hands creation and upgrades to the database.
package com.yahoo.squidb.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yahoo.squidb.data.ISQLiteDatabase;
import com.yahoo.squidb.data.ISQLiteOpenHelper;
import com.yahoo.squidb.data.SquidDatabase;

public class AndroidOpenHelper extends SQLiteOpenHelper implements ISQLiteOpenHelper {
    private final Context context;
    private final SquidDatabase.OpenHelperDelegate delegate;

    public AndroidOpenHelper(Context context, String name, SquidDatabase.OpenHelperDelegate delegate, int version) {
        super(context, name, null, version);
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        delegate.onCreate(() -> db);
    }

    /**
     * No onDowngrade: SQLiteOpenHelper throws on a lower version, where SquiDB's helper delegates.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onUpgrade(() -> db, oldVersion, newVersion);
    }

    @Override
    public ISQLiteDatabase openForWriting() {
        SQLiteDatabase db = getWritableDatabase();
        return () -> db;
    }

    @Override
    public boolean deleteDatabase() {
        return context.deleteDatabase(getDatabaseName());
    }
}
