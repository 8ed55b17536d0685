package cache;

/**
 * Hands out a cached result.
 */
public interface ResultSupplier {
    /**
     * The value is untyped, so the caller has to cast it.
     */
    Object get();
}
