/*
 * SquiDB table model for the event_history table, with columns rowid, timestamp, sourceType,
 * actionType and extra. All instances share the table, the property objects and one default values
 * storage, all built once in the static block.
 */
package app.history;

import com.yahoo.squidb.data.AbstractModel;
import com.yahoo.squidb.data.TableModel;
import com.yahoo.squidb.data.ValuesStorage;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.TableModelName;

public final class EventHistoryModel extends TableModel {
    public static final Table TABLE;
    public static final Property.LongProperty ROW_ID;
    public static final Property.LongProperty TIMESTAMP;
    public static final Property.IntegerProperty SOURCE_TYPE;
    public static final Property.IntegerProperty ACTION_TYPE;
    public static final Property.StringProperty EXTRA;
    public static final ValuesStorage DEFAULT_VALUES;

    static {
        // The table keeps this array; it is filled once the properties exist
        Property[] properties = new Property[5];
        // The table must exist first, because its name feeds the TableModelName that every
        // property is bound to.
        TABLE = new Table(EventHistoryModel.class, properties, "event_history", null);
        TableModelName name = new TableModelName(EventHistoryModel.class, TABLE.getName());
        ROW_ID = new Property.LongProperty(name, "rowid");
        // rowid is the key read and written by getRowId and setRowId.
        TABLE.setRowIdProperty(ROW_ID);
        TIMESTAMP = new Property.LongProperty(name, "timestamp");
        SOURCE_TYPE = new Property.IntegerProperty(name, "sourceType");
        ACTION_TYPE = new Property.IntegerProperty(name, "actionType");
        EXTRA = new Property.StringProperty(name, "extra");
        // The array slots follow the column order given to the table, with rowid first and extra
        // last.
        properties[0] = ROW_ID;
        properties[1] = TIMESTAMP;
        properties[2] = SOURCE_TYPE;
        properties[3] = ACTION_TYPE;
        properties[4] = EXTRA;
        // The instance is created after the properties, so it sees the full column set.
        DEFAULT_VALUES = new EventHistoryModel().newValuesStorage();
    }

    @Override
    public ValuesStorage getDefaultValues() {
        return DEFAULT_VALUES;
    }

    @Override
    public Property.LongProperty getRowIdProperty() {
        return ROW_ID;
    }

    @Override
    public AbstractModel clone() {
        return (EventHistoryModel) super.clone();
    }

    @Override
    public TableModel setRowId(long rowId) {
        super.setRowId(rowId);
        // Returns this so calls can be chained.
        return this;
    }

    @Override
    public long getRowId() {
        return super.getRowId();
    }
}
