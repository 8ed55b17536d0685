// Replacement for SquiDB's TableModelName (com.yahoo.squidb, not served by Maven Central): written
// from this app's callers; names the table that a model class and its properties belong to.
package com.yahoo.squidb.sql;

import com.yahoo.squidb.data.TableModel;

public class TableModelName {
    public final Class<? extends TableModel> modelClass;
    public final String tableName;

    public TableModelName(Class<? extends TableModel> modelClass, String tableName) {
        this.modelClass = modelClass;
        this.tableName = tableName;
    }
}
