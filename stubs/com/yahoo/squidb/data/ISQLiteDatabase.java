// Replacement for SquiDB's ISQLiteDatabase (com.yahoo.squidb, not served by Maven Central): written
// from this app's callers; the open database handed to the schema hooks.
package com.yahoo.squidb.data;

import android.database.sqlite.SQLiteDatabase;

public interface ISQLiteDatabase {
    SQLiteDatabase getWrappedObject();
}
