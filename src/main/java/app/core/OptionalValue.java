/*
 * Immutable holder for one value that may be null, equal to another holder when the wrapped values
 * are equal.
 */
package app.core;

public final class OptionalValue<T> {

    public final T value;

    public OptionalValue(T value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OptionalValue)) {
            return false;
        }
        OptionalValue other = (OptionalValue) o;
        return checks.Preconditions.areEqual(value, other.value);
    }

    @Override
    public final int hashCode() {
        // A null value hashes to 0 instead of throwing, so holders of null can still be used as
        // keys.
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public final String toString() {
        return "OptVal(value=" + value + ")";
    }
}
