package collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** List helpers: sizes for new lists, flattening, sorting and pairs into maps. */
public final class ListUtils {
    private ListUtils() {
    }

    /** The size of a collection, else 10: a capacity for a list built from the items. */
    public static int sizeOrDefault(Iterable<?> items) {
        // A 3-item list gives 3. An Iterable of unknown size gives 10.
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    public static int collectionSizeOrDefault(Iterable<?> items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        // The list is backed by items, so writes to the array show in the list.
        return ArraysKt.asList(items);
    }

    public static <T> List<T> toList(T[] items) {
        // This is a copy, so later writes to the array do not show in it.
        return ArraysKt.toList(items);
    }

    /** All elements of all the inner collections, in order. */
    public static <T> List<T> flatten(Iterable<? extends Iterable<? extends T>> items) {
        return CollectionsKt.flatten(items);
    }

    public static <T> List<T> sorted(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** Puts each pair's second under its first; a later pair replaces an earlier one's value. */
    public static <K, V> void putPairs(Collection<? extends Pair<? extends K, ? extends V>> pairs, Map<? super K, ? super V> map) {
        MapsKt.putAll(map, pairs);
    }
}
