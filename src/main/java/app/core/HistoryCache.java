package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entries by key plus the order the keys were last put in, oldest first. Callers that touch
 * order and entries together lock on the cache.
 */
public final class HistoryCache<K, V> {
    public final List<K> order = new ArrayList<>();
    public final Map<K, V> entries = new HashMap<>();

    /**
     * Stores the value and moves its key to the newest position.
     */
    public final synchronized void put(K key, V value) {
        // Removing first keeps each key once in order. A re-put key moves to the end, e.g. [a, b]
        // then put a gives [b, a].
        order.remove(key);
        order.add(key);
        entries.put(key, value);
    }
}
