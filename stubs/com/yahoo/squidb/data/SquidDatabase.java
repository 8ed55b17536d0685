// Replacement for SquiDB's SquidDatabase (com.yahoo.squidb, not served by Maven Central): written
// from this app's callers. Opens the database through the subclass's open helper, creates the
// subclass's tables, and inserts, queries and deletes rows with bound parameters.
package com.yahoo.squidb.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.squidb.sql.Criterion;
import com.yahoo.squidb.sql.Delete;
import com.yahoo.squidb.sql.Query;
import com.yahoo.squidb.sql.Table;

import java.util.ArrayList;
import java.util.List;

public abstract class SquidDatabase {
    private ISQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public abstract String getName();

    public abstract int getVersion();

    public abstract Table[] getTables();

    /** Returns false where no upgrade path exists: the tables are then dropped and created anew. */
    public abstract boolean onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion);

    public abstract ISQLiteOpenHelper createOpenHelper(String databaseName, OpenHelperDelegate delegate, int version);

    /** Called by the open helper when the database file is created or its version changes. */
    public class OpenHelperDelegate {
        OpenHelperDelegate() {
        }

        public void onCreate(ISQLiteDatabase db) {
            for (Table table : getTables()) {
                db.getWrappedObject().execSQL(table.createTableSql());
            }
        }

        public void onUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
            if (!SquidDatabase.this.onUpgrade(db, oldVersion, newVersion)) {
                for (Table table : getTables()) {
                    db.getWrappedObject().execSQL("DROP TABLE IF EXISTS " + table.getName());
                }
                onCreate(db);
            }
        }
    }

    protected synchronized final SQLiteDatabase getDatabase() {
        if (database == null) {
            helper = createOpenHelper(getName(), new OpenHelperDelegate(), getVersion());
            database = helper.openForWriting().getWrappedObject();
        }
        return database;
    }

    /** Deletes the database file; the next access creates it again with empty tables. */
    public synchronized final void recreate() {
        if (database != null) {
            // An open transaction is abandoned with the file.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            helper.close();
            helper.deleteDatabase();
            database = null;
            helper = null;
        }
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    /** Ends the transaction begun on this thread; after recreate() there is none left to end. */
    public void endTransaction() {
        SQLiteDatabase db = getDatabase();
        if (db.inTransaction()) {
            db.endTransaction();
        }
    }

    /** Inserts a model that has no rowid yet and gives it the new rowid; updates a stored one. */
    public boolean persist(TableModel model) {
        Table table = getTable(model.getClass());
        String rowIdName = model.getRowIdProperty().getName();
        ContentValues values = model.getValues().toContentValues(rowIdName);
        long rowId = model.getRowId();
        if (rowId == 0) {
            model.setRowId(getDatabase().insertOrThrow(table.getName(), null, values));
            return true;
        }
        // An update writes every value the model holds, read ones too; SquiDB updates only the
        // values set since the last read or save.
        return getDatabase().update(table.getName(), values, rowIdName + " = ?", new String[] {String.valueOf(rowId)}) > 0;
    }

    public <T extends AbstractModel> SquidCursor<T> query(Class<T> modelClass, Query query) {
        StringBuilder sql = new StringBuilder();
        List<Object> args = new ArrayList<>();
        query.appendTo(sql, args);
        Cursor cursor = getDatabase().rawQuery(sql.toString(), toStrings(args));
        return new SquidCursor<>(cursor, query.getFields());
    }

    /** Returns the number of rows deleted. */
    public int delete(Delete delete) {
        List<Object> args = new ArrayList<>();
        String where = delete.whereClause(args);
        return getDatabase().delete(delete.getTableName(), where, toStrings(args));
    }

    public int deleteWhere(Class<? extends TableModel> modelClass, Criterion where) {
        return delete(Delete.from(getTable(modelClass)).where(where));
    }

    private Table getTable(Class<?> modelClass) {
        for (Table table : getTables()) {
            if (table.modelClass == modelClass) {
                return table;
            }
        }
        throw new IllegalArgumentException("No table for " + modelClass);
    }

    /** SQLite compares a text parameter with an INTEGER column as a number. */
    private static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }
}
