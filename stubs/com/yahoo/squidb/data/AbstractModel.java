// Replacement for SquiDB's AbstractModel (com.yahoo.squidb, not served by Maven Central): written
// from this app's callers. A row's values by property; unset values fall back to the defaults.
package com.yahoo.squidb.data;

import com.yahoo.squidb.sql.Property;

public abstract class AbstractModel implements Cloneable {
    private ValuesStorage values = newValuesStorage();

    public abstract ValuesStorage getDefaultValues();

    public ValuesStorage newValuesStorage() {
        return new ValuesStorage();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Property<T> property) {
        String name = property.getName();
        if (values.containsKey(name)) {
            return (T) values.get(name);
        }
        ValuesStorage defaults = getDefaultValues();
        // No value and no default gives null here; SquiDB throws UnsupportedOperationException
        // instead.
        return defaults != null ? (T) defaults.get(name) : null;
    }

    public <T> void set(Property<T> property, T value) {
        values.put(property.getName(), value);
    }

    /** Replaces this model's values with those of the cursor's current row. */
    public void readPropertiesFromCursor(SquidCursor<?> cursor) {
        values = newValuesStorage();
        for (Property<?> field : cursor.getFields()) {
            values.put(field.getName(), cursor.get(field));
        }
    }

    ValuesStorage getValues() {
        return values;
    }

    @Override
    public AbstractModel clone() {
        try {
            AbstractModel clone = (AbstractModel) super.clone();
            clone.values = newValuesStorage();
            clone.values.putAll(values);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
