package cache;

/**
 * Hands out a cached value.
 */
public interface ValueSupplier {
    /**
     * The value is untyped, so the caller has to cast it.
     */
    Object get();
}
