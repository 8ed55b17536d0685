package lazy;

import kotlin.jvm.functions.Function0;

/**
 * A value computed by its initializer on first read, once, under this object's lock; later reads
 * return the same value.
 */
public final class Lazy<T> implements kotlin.Lazy<T> {
    private Function0<? extends T> initializer;
    private boolean initialized;
    private T value;

    public Lazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
    }

    @Override
    public synchronized T getValue() {
        if (!initialized) {
            // If the initializer throws, initialized stays false and the next read tries again.
            value = initializer.invoke();
            initialized = true;
            // The initializer is dropped once it has run, so what it references can be collected.
            // It is never called again.
            initializer = null;
        }
        return value;
    }

    @Override
    public synchronized boolean isInitialized() {
        return initialized;
    }

    @Override
    public String toString() {
        // Reading the value here would run no initializer, because isInitialized was checked
        // first.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
