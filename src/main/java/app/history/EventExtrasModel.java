/*
 * SquiDB table model for the event_extras table, with columns rowid, eventId and data. The static
 * block builds the table and its properties once, and every instance shares them along with one
 * set of default values.
 */
package app.history;

import com.yahoo.squidb.data.AbstractModel;
import com.yahoo.squidb.data.TableModel;
import com.yahoo.squidb.data.ValuesStorage;
import com.yahoo.squidb.sql.Property;
import com.yahoo.squidb.sql.Table;
import com.yahoo.squidb.sql.TableModelName;

public final class EventExtrasModel extends TableModel {
    public static final Table TABLE;
    public static final Property.LongProperty ROW_ID;
    public static final Property.LongProperty EVENT_ID;
    public static final Property.StringProperty DATA;
    public static final ValuesStorage DEFAULT_VALUES;

    static {
        // The table keeps this array; it is filled once the properties exist
        Property[] properties = new Property[3];
        // Properties are built from the table's name through TableModelName, so the table has to
        // exist first.
        TABLE = new Table(EventExtrasModel.class, properties, "event_extras", null);
        TableModelName name = new TableModelName(EventExtrasModel.class, TABLE.getName());
        ROW_ID = new Property.LongProperty(name, "rowid");
        // rowid is the key that this model reads and writes through getRowId and setRowId.
        TABLE.setRowIdProperty(ROW_ID);
        EVENT_ID = new Property.LongProperty(name, "eventId");
        DATA = new Property.StringProperty(name, "data");
        properties[0] = ROW_ID;
        properties[1] = EVENT_ID;
        properties[2] = DATA;
        // The default values are built last, from a fresh instance, after the properties exist.
        DEFAULT_VALUES = new EventExtrasModel().newValuesStorage();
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
        return (EventExtrasModel) super.clone();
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
