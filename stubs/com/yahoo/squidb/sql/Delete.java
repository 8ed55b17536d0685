// Replacement for SquiDB's Delete (com.yahoo.squidb, not served by Maven Central): written from this
// app's callers; "DELETE FROM table WHERE criterion", run by SquidDatabase.delete.
package com.yahoo.squidb.sql;

import java.util.List;

public class Delete {
    private final Table table;
    private Criterion criterion;

    private Delete(Table table) {
        this.table = table;
    }

    public static Delete from(Table table) {
        return new Delete(table);
    }

    public Delete where(Criterion criterion) {
        // Replaces any earlier criterion; SquiDB's Delete ANDs them.
        this.criterion = criterion;
        return this;
    }

    public String getTableName() {
        return table.getName();
    }

    /** The WHERE clause without the keyword, or null for every row; its values go to args. */
    public String whereClause(List<Object> args) {
        if (criterion == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder();
        criterion.appendTo(sql, args);
        return sql.toString();
    }
}
