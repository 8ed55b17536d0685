// Replacement for SquiDB's Property (com.yahoo.squidb, not served by Maven Central): written from
// this app's callers. A column of a table; its comparisons build criteria whose values are bound as
// parameters.
package com.yahoo.squidb.sql;

import android.database.Cursor;

public abstract class Property<T> {
    public final TableModelName tableModelName;
    private final String name;

    protected Property(TableModelName tableModelName, String name) {
        this.tableModelName = tableModelName;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The column as "table.column", so that it stays unambiguous inside subqueries. */
    public String getQualifiedName() {
        return tableModelName.tableName + "." + name;
    }

    public Criterion eq(Object value) {
        // eq(null) binds null as a value here, which toStrings turns into "null"; SquiDB's
        // eq(null) gives IS NULL.
        return new Criterion(this, " = ", value);
    }

    public Criterion gt(Object value) {
        return new Criterion(this, " > ", value);
    }

    public Criterion lt(Object value) {
        return new Criterion(this, " < ", value);
    }

    public Criterion notIn(Query query) {
        return new Criterion(this, " NOT IN ", query);
    }

    abstract String columnType();

    /** The value of this property in the given column of the cursor's current row. */
    public abstract T read(Cursor cursor, int column);

    public static class LongProperty extends Property<Long> {
        public LongProperty(TableModelName tableModelName, String name) {
            super(tableModelName, name);
        }

        @Override
        String columnType() {
            return "INTEGER";
        }

        @Override
        public Long read(Cursor cursor, int column) {
            return cursor.isNull(column) ? null : cursor.getLong(column);
        }
    }

    public static class IntegerProperty extends Property<Integer> {
        public IntegerProperty(TableModelName tableModelName, String name) {
            super(tableModelName, name);
        }

        @Override
        String columnType() {
            return "INTEGER";
        }

        @Override
        public Integer read(Cursor cursor, int column) {
            return cursor.isNull(column) ? null : cursor.getInt(column);
        }
    }

    public static class StringProperty extends Property<String> {
        public StringProperty(TableModelName tableModelName, String name) {
            super(tableModelName, name);
        }

        @Override
        String columnType() {
            return "TEXT";
        }

        @Override
        public String read(Cursor cursor, int column) {
            return cursor.getString(column);
        }
    }
}
