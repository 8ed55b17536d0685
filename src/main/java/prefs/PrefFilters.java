/*
 * Declares key moves between SharedPreferences and performs them one key at a time. A FilterPref
 * names the old key and type, the new key and type, and a default. migrate() reads the old value
 * as oldType and converts it to newType, writing it under the new key in the target. It then
 * removes the old key, even when nothing could be written. The subclasses and factory methods only
 * fill in the constructor arguments.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Moves settings from an older preferences file (and key) into a tool's own file. Each entry names
 * the old key and type and the new key and type; a moved key is removed from the old file, so
 * running the same migration again changes nothing.
 */
public final class PrefFilters {
    private PrefFilters() {
    }

    /**
     * STRING_SET is the fall-through case in both read and write, so any type added here would be
     * treated as a string set.
     */
    public enum ValueType {
        BOOLEAN, INTEGER, LONG, FLOAT, STRING, STRING_SET
    }

    /** The same types under their other name. */
    public interface Type {
        ValueType BOOLEAN = ValueType.BOOLEAN;
        ValueType INTEGER = ValueType.INTEGER;
        ValueType LONG = ValueType.LONG;
        ValueType FLOAT = ValueType.FLOAT;
        ValueType STRING = ValueType.STRING;
        ValueType STRING_SET = ValueType.STRING_SET;
    }

    /** One key to move. */
    public static class FilterPref {
        public final ValueType oldType;
        public final String oldKey;
        public final ValueType newType;
        public final String newKey;
        /** Read for the old key when its stored value cannot be read as oldType. */
        public final Object defaultValue;

        public FilterPref(ValueType oldType, String oldKey, ValueType newType, String newKey, Object defaultValue) {
            this.oldType = oldType;
            this.oldKey = oldKey;
            this.newType = newType;
            this.newKey = newKey;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return "FilterPref(" + oldKey + ":" + oldType + " -> " + newKey + ":" + newType + ")";
        }
    }

    /**
     * With no default, an old value whose stored type does not match oldType reads as null, and
     * nothing is written.
     */
    public static class PrefFilter extends FilterPref {
        public PrefFilter(ValueType oldType, String oldKey, ValueType newType, String newKey) {
            super(oldType, oldKey, newType, newKey, null);
        }
    }

    public static final class BooleanPref extends FilterPref {
        public BooleanPref(String oldKey, String newKey, boolean defaultValue) {
            // The boolean is boxed, so read() can use it as the getBoolean default.
            super(ValueType.BOOLEAN, oldKey, ValueType.BOOLEAN, newKey, defaultValue);
        }
    }

    public static final class StringPref extends FilterPref {
        public StringPref(String oldKey, String newKey) {
            super(ValueType.STRING, oldKey, ValueType.STRING, newKey, null);
        }
    }

    /**
     * These four factories each build the same PrefFilter from their arguments, with no default.
     */
    public static <T> PrefFilter create(ValueType oldType, String oldKey, ValueType newType, String newKey) {
        return new PrefFilter(oldType, oldKey, newType, newKey);
    }

    public static PrefFilter createAction(ValueType oldType, String oldKey, ValueType newType, String newKey) {
        return new PrefFilter(oldType, oldKey, newType, newKey);
    }

    public static PrefFilter entry(ValueType oldType, String oldKey, ValueType newType, String newKey) {
        return new PrefFilter(oldType, oldKey, newType, newKey);
    }

    public static PrefFilter mapping(ValueType oldType, String oldKey, ValueType newType, String newKey) {
        return new PrefFilter(oldType, oldKey, newType, newKey);
    }

    /** Moves pref's value from source to target, when source still holds it. */
    public static void migrate(SharedPreferences source, SharedPreferences target, FilterPref pref) {
        // Same file and same key is skipped: the write would be applied and then the old-key
        // removal would delete the very same entry, losing the value.
        if (!source.contains(pref.oldKey) || (source == target && pref.oldKey.equals(pref.newKey))) {
            return;
        }
        Object value;
        try {
            value = read(source, pref.oldKey, pref.oldType, pref.defaultValue);
        } catch (ClassCastException e) {
            value = pref.defaultValue;
        }
        SharedPreferences.Editor editor = target.edit();
        // A null read writes nothing. This happens with a STRING default of null or a missing
        // string set.
        if (value != null) {
            try {
                write(editor, pref.newKey, pref.newType, value);
            } catch (NumberFormatException e) {
                // Text that cannot be read as a number leaves the new key unset.
            }
        }
        // The target write is applied before the old key is removed, and the removal happens even
        // when nothing was written.
        editor.apply();
        source.edit().remove(pref.oldKey).apply();
    }

    private static Object read(SharedPreferences prefs, String key, ValueType type, Object defaultValue) {
        switch (type) {
            case BOOLEAN:
                // A default that is not of the read type falls back to false, 0, 0L or 0f.
                return prefs.getBoolean(key, defaultValue instanceof Boolean && (Boolean) defaultValue);
            case INTEGER:
                return prefs.getInt(key, defaultValue instanceof Integer ? (Integer) defaultValue : 0);
            case LONG:
                return prefs.getLong(key, defaultValue instanceof Long ? (Long) defaultValue : 0L);
            case FLOAT:
                return prefs.getFloat(key, defaultValue instanceof Float ? (Float) defaultValue : 0f);
            case STRING:
                return prefs.getString(key, (String) defaultValue);
            default:
                // defaultValue is ignored for string sets.
                return prefs.getStringSet(key, null);
        }
    }

    /** Writes value as type, converting between the text and number forms where they differ. */
    @SuppressWarnings("unchecked")
    private static void write(SharedPreferences.Editor editor, String key, ValueType type, Object value) {
        switch (type) {
            case BOOLEAN:
                // parseBoolean never throws: "TRUE" gives true, while an old INTEGER 1 ("1") gives
                // false.
                editor.putBoolean(key, value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString()));
                break;
            case INTEGER:
                // Numbers are narrowed: Float 4.7 gives 4, and Long 5000000000 wraps. The text
                // "4.2" throws NumberFormatException, which migrate catches.
                editor.putInt(key, value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString()));
                break;
            case LONG:
                editor.putLong(key, value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString()));
                break;
            case FLOAT:
                editor.putFloat(key, value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString()));
                break;
            case STRING:
                // Any value is stored through toString, so Integer 3 becomes "3".
                editor.putString(key, value.toString());
                break;
            default:
                // A value that is not a Set is put as null. A set is copied, so the editor does
                // not hold the source's set.
                editor.putStringSet(key, value instanceof Set ? new HashSet<>((Set<String>) value) : null);
                break;
        }
    }
}
