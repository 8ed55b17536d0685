// Replacement for SquiDB's Table (com.yahoo.squidb, not served by Maven Central): written from this
// app's callers. A table of a model class; its rowid property is SQLite's implicit rowid, the other
// properties are its columns.
package com.yahoo.squidb.sql;

import com.yahoo.squidb.data.TableModel;

public class Table {
    public final Class<? extends TableModel> modelClass;
    /** Kept as given: the models fill the array after the table is built. */
    public final Property<?>[] properties;
    public final String tableConstraint;
    private final String name;
    private Property.LongProperty rowIdProperty;

    public Table(Class<? extends TableModel> modelClass, Property<?>[] properties, String name, String tableConstraint) {
        this.modelClass = modelClass;
        this.properties = properties;
        this.name = name;
        this.tableConstraint = tableConstraint;
    }

    public String getName() {
        return name;
    }

    public void setRowIdProperty(Property.LongProperty rowIdProperty) {
        this.rowIdProperty = rowIdProperty;
    }

    /** CREATE TABLE for every property but the rowid, which SQLite keeps by itself. */
    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        String separator = "";
        for (Property<?> property : properties) {
            if (property == rowIdProperty) {
                continue;
            }
            sql.append(separator).append(property.getName()).append(' ').append(property.columnType());
            separator = ", ";
        }
        if (tableConstraint != null) {
            sql.append(separator).append(tableConstraint);
        }
        return sql.append(')').toString();
    }
}
