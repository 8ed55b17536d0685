package info;

/**
 * An entry listed in sort key order (ObjectPool kind 15).
 */
public interface Entry {
    /**
     * The key that orders entries in the list.
     */
    String getSortKey();
}
