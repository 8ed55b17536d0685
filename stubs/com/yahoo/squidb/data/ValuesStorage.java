// Replacement for SquiDB's ValuesStorage (com.yahoo.squidb, not served by Maven Central): written
// from this app's callers; the values of a model, by column name.
package com.yahoo.squidb.data;

import android.content.ContentValues;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValuesStorage {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putAll(ValuesStorage other) {
        values.putAll(other.values);
    }

    /** The values as ContentValues, leaving out the given key (the rowid). */
    ContentValues toContentValues(String skippedKey) {
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key.equals(skippedKey)) {
                continue;
            }
            if (value == null) {
                contentValues.putNull(key);
            } else if (value instanceof Long) {
                contentValues.put(key, (Long) value);
            } else if (value instanceof Integer) {
                contentValues.put(key, (Integer) value);
            } else {
                // Other types go in as text here, so Boolean true is stored as "true"; SquiDB
                // binds them typed.
                contentValues.put(key, value.toString());
            }
        }
        return contentValues;
    }
}
