/*
 * An int-keyed map that keeps its keys in ascending order in one array and the matching values at
 * the same indexes in a parallel array. Lookups and inserts find slots by binary search. Slots
 * whose value is the DELETED marker are skipped by get and removed by gc, which size, keyAt and
 * valueAt run first whenever garbage is set, so indexes passed to keyAt and valueAt refer to the
 * compacted entries.
 */
package app.collection;

import util.StringUtils;

public final class SparseArray<E> implements Cloneable {
    // Marker for removed entries until the next compaction.
    public static final Object DELETED = new Object();
    /**
     * True when DELETED markers may sit among the first size slots and a compaction is pending.
     */
    public boolean garbage = false;

    /**
     * Sorted ascending in slots 0 to size-1; slots past size hold leftover data.
     */
    public int[] keys;

    /**
     * Number of occupied slots, including any DELETED markers not yet removed.
     */
    public int size;

    public Object[] values;

    public SparseArray() {
        this(10);
    }

    public SparseArray(int initialCapacity) {
        // A capacity of zero shares the StringUtils empty arrays instead of allocating; the first
        // insert grows them.
        if (initialCapacity == 0) {
            keys = StringUtils.EMPTY_INTS;
            values = StringUtils.EMPTY_OBJECTS;
        } else {
            // A request of 10 becomes 13 slots: 40 bytes round up to 64-12=52, and 52/4=13.
            initialCapacity = idealIntArraySize(initialCapacity);
            keys = new int[initialCapacity];
            values = new Object[initialCapacity];
        }
    }

    public final void append(int key, E value) {
        // Keys that do not go past the current last key fall back to put, which keeps the order
        // and replaces existing keys.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }
        // Removing DELETED slots first may free room and avoid growing.
        if (garbage && size >= keys.length) {
            gc();
        }

        int pos = size;
        // Grows by copying into arrays sized by idealIntArraySize; the new key then goes at the
        // end.
        if (pos >= keys.length) {
            int n = idealIntArraySize(pos + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    public final void clear() {
        int n = size;
        Object[] values = this.values;

        // Values are nulled so the map no longer holds the objects; keys are left in place,
        // because slots past size are never read.
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        garbage = false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final SparseArray<E> clone() {
        SparseArray<E> clone = null;
        try {
            // The key and value arrays are copied, so changes to either map's slots do not show in
            // the other, but the value objects themselves are shared.
            clone = (SparseArray<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    public final void gc() {
        int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        // Shifts each live entry down to the next free slot o, keeping key order. For keys [1,3,5]
        // with values [a,DELETED,c], the result is keys [1,5], values [a,c] and size 2.
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Nulls the vacated value slot so no stale reference remains past the new
                    // size.
                    values[i] = null;
                }

                o++;
            }
        }

        garbage = false;
        size = o;
    }

    public final Object get(int key, Integer valueIfKeyNotFound) {
        // Searches the raw slots without compacting; DELETED slots keep their keys, so the search
        // stays correct.
        int i = StringUtils.binarySearch(size, key, keys);
        // Missing keys and DELETED slots both return the caller's fallback value.
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    public final int keyAt(int index) {
        // Compacts first so that index counts only live entries.
        if (garbage) {
            gc();
        }

        return keys[index];
    }


    public final void put(int key, E value) {
        int i = StringUtils.binarySearch(size, key, keys);

        // An existing key has its value replaced in place, and size stays the same.
        if (i >= 0) {
            values[i] = value;
        } else {
            // A negative search result is the complement of the insertion point: for keys [2,4],
            // putting 3 gives ~(-2), which is 1.
            i = ~i;

            // A DELETED slot at the insertion point is reused, with no shifting or growth.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            if (garbage && size >= keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~StringUtils.binarySearch(size, key, keys);
            }

            // Grows only when the arrays are full, after any compaction has been tried.
            if (size >= keys.length) {
                int n = idealIntArraySize(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the entries from i onward one slot right to open slot i, keeping keys sorted.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    public final int size() {
        // Compacts first, so the count excludes DELETED slots.
        if (garbage) {
            gc();
        }

        return size;
    }

    public final E valueAt(int index) {
        if (garbage) {
            gc();
        }

        return (E) values[index];
    }

    @Override
    public final String toString() {
        // Calling size() runs gc, so the loop below reads compacted entries and the field size
        // matches the live count.
        if (this.size() <= 0) {
            return "{}";
        }
        // Reserves about 28 characters per entry to limit buffer regrowth.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = this.keyAt(i);
            buffer.append(key);
            buffer.append('=');
            E value = this.valueAt(i);
            // A map stored inside itself prints as "(this Map)", which avoids endless recursion.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    // Rounds the capacity up so that the backing int array fills a block of 2^n - 12 bytes.
    private static int idealIntArraySize(int need) {
        // Works in bytes, 4 per int. A need of 5 ints is 20 bytes, which fits 2^5-12=20, so 5 is
        // returned.
        need *= 4;
        for (int i = 4; i < 32; i++) {
            int limit = (1 << i) - 12;
            if (need <= limit) {
                need = limit;
                break;
            }
        }
        return need / 4;
    }
}
