package core;

/**
 * Holds one value that a stream step hands on.
 */
public final class ValueHolder {
    /**
     * Public and not final, so anyone holding the reference can replace the value.
     */
    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
