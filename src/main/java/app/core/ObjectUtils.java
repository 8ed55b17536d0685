/*
 * Null-safe equality and hashing, plus a comparator wrapper that puts nulls at one end and hands
 * non-null pairs to an optional inner comparator. The wrapper's reversed and thenComparing return
 * new wrappers that keep the null-placement rule around the combined inner order.
 */
package app.core;

import android.annotation.TargetApi;


import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

public final class ObjectUtils {
    public static boolean equalsNullSafe(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /**
     * Same result as Objects.hashCode: null hashes to 0.
     */
    public static int hashCodeNullSafe(Object value) {
        if (value == null) {
            return 0;
        }
        return value.hashCode();
    }

    public static final class NullableComparator<T> implements Comparator<T>, Serializable {
        public final Comparator<T> comparator;
        public final boolean nullsFirst;

        public NullableComparator(boolean nullsFirst, Comparator<? super T> comparator) {
            this.nullsFirst = nullsFirst;
            this.comparator = (Comparator<T>) comparator;
        }

        /**
         * With nullsFirst true, compare(null, "a") gives -1 and compare("a", null) gives 1; with
         * nullsFirst false both signs swap. Two nulls are equal, and with no inner comparator any
         * two non-null values compare as 0.
         */
        @Override
        public final int compare(T first, T second) {
            int i = 1;
            boolean nullsFirst = this.nullsFirst;
            if (first == null) {
                if (second == null) {
                    return 0;
                }
                if (nullsFirst) {
                    return -1;
                }
                return 1;
            } else if (second == null) {
                if (!nullsFirst) {
                    i = -1;
                }
                return i;
            } else if (this.comparator != null) {
                return this.comparator.compare(first, second);
            } else {
                return 0;
            }
        }

        @Override
        @TargetApi(24)
        public final Comparator<T> reversed() {
            // Both the null side and the inner order flip, so nulls-first ascending becomes
            // nulls-last descending.
            boolean reversedNullsFirst = !this.nullsFirst;
            Comparator<T> current = this.comparator;
            return new NullableComparator(reversedNullsFirst, current == null ? null : current.reversed());
        }

        @Override
        @TargetApi(24)
        public final Comparator<T> thenComparing(Comparator<? super T> other) {
            Objects.requireNonNull(other);
            Comparator<T> current = this.comparator;
            // Without an inner comparator, the tie-breaker alone becomes the order for non-null
            // values.
            if (current != null) {
                other = current.thenComparing(other);
            }
            return new NullableComparator(this.nullsFirst, other);
        }
    }
}
