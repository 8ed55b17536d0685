// Replacement for SquiDB's Query (com.yahoo.squidb, not served by Maven Central): written from this
// app's callers. Builds "SELECT ... FROM ... WHERE ... ORDER BY ..." with its values as parameters;
// without fields it selects every property of its table, rowid included.
package com.yahoo.squidb.sql;

import java.util.Arrays;
import java.util.List;

public class Query {
    private final Property<?>[] fields;
    private Table table;
    private Criterion criterion;
    private Order[] orders = new Order[0];

    private Query(Property<?>[] fields) {
        this.fields = fields;
    }

    public static Query select(Property<?>... fields) {
        return new Query(fields);
    }

    public Query from(Table table) {
        this.table = table;
        return this;
    }

    public Query where(Criterion criterion) {
        // A later call replaces the criterion here; SquiDB's Query ANDs it with earlier ones.
        this.criterion = criterion;
        return this;
    }

    public Query orderBy(Order... orders) {
        this.orders = orders;
        return this;
    }

    /** The selected properties, in the order of the cursor's columns. */
    public List<Property<?>> getFields() {
        return Arrays.asList(fields.length > 0 ? fields : table.properties);
    }

    /** Appends this query's SQL and adds its parameter values, in order, to args. */
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append("SELECT ");
        String separator = "";
        for (Property<?> field : getFields()) {
            sql.append(separator).append(field.getQualifiedName());
            separator = ", ";
        }
        sql.append(" FROM ").append(table.getName());
        if (criterion != null) {
            sql.append(" WHERE ");
            criterion.appendTo(sql, args);
        }
        separator = " ORDER BY ";
        for (Order order : orders) {
            sql.append(separator).append(order.toSql());
            separator = ", ";
        }
    }
}
