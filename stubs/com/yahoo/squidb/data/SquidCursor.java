// Replacement for SquiDB's SquidCursor (com.yahoo.squidb, not served by Maven Central): written from
// this app's callers. A cursor over a query's rows whose columns are the query's fields, in order.
package com.yahoo.squidb.data;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.yahoo.squidb.sql.Property;

import java.util.List;

public class SquidCursor<T extends AbstractModel> extends CursorWrapper {
    private final List<Property<?>> fields;

    public SquidCursor(Cursor cursor, List<Property<?>> fields) {
        super(cursor);
        this.fields = fields;
    }

    public List<Property<?>> getFields() {
        return fields;
    }

    public <P> P get(Property<P> property) {
        return property.read(this, fields.indexOf(property));
    }
}
