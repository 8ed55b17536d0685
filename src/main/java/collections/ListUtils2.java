package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Collection helpers: joining, copying, converting and searching. */
public final class ListUtils2 {
    private ListUtils2() {
    }

    /** The first collection's elements, then the second's. */
    public static <T> List<T> plus(Collection<? extends T> first, Iterable<? extends T> second) {
        // Returns a new list and leaves both inputs unchanged.
        return CollectionsKt.plus(first, second);
    }

    public static <T> List<T> merge(Collection<? extends T> first, Iterable<? extends T> second) {
        return CollectionsKt.plus(first, second);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        // Duplicates drop out, and the order of first occurrences is kept.
        return CollectionsKt.toSet(items);
    }

    public static <T> Set<T> setOf(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }

    public static <T> ArrayList<T> toMutableList(Collection<? extends T> items) {
        // A shallow copy: the list is new, but the elements are shared.
        return new ArrayList<>(items);
    }

    public static <T> ArrayList<T> copyOf(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }

    /** The first element; fails on an empty collection. */
    public static <T> T first(Iterable<? extends T> items) {
        return CollectionsKt.first(items);
    }

    public static <T> T elementOf(Iterable<? extends T> items) {
        return CollectionsKt.first(items);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static <T> List<T> distinct(Iterable<? extends T> items) {
        // Keeps the first of equal elements, in their original order.
        return CollectionsKt.distinct(items);
    }

    /** The items' texts between separator; a null prefix or postfix stands for none. */
    public static <T> String joinToString(Iterable<? extends T> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                                          Function1<? super T, ? extends CharSequence> transform, int defaults) {
        // Limit -1 means the text is never cut short. A null transform uses each item's own text.
        // For example, [1, 2] with ", ", "[" and "]" gives "[1, 2]".
        return CollectionsKt.joinToString(items, separator, prefix != null ? prefix : "", postfix != null ? postfix : "", -1, "...", transform);
    }
}
