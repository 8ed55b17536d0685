// Replacement for SquiDB's TableModel (com.yahoo.squidb, not served by Maven Central): written from
// this app's callers. A model stored in a table; rowid 0 means not stored yet.
package com.yahoo.squidb.data;

import com.yahoo.squidb.sql.Property;

public abstract class TableModel extends AbstractModel {
    public abstract Property.LongProperty getRowIdProperty();

    public long getRowId() {
        Long rowId = get(getRowIdProperty());
        return rowId == null ? 0 : rowId;
    }

    public TableModel setRowId(long rowId) {
        set(getRowIdProperty(), rowId);
        return this;
    }
}
