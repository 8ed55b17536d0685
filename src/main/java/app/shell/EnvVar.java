/*
 * Immutable name-value pair for an environment variable; the constructor casts its string
 * arguments unchecked to the type parameters.
 */
package app.shell;

public final class EnvVar<F, S> {
    public final F name;
    public final S value;

    public EnvVar(String name, String value) {
        this.name = (F) name;
        this.value = (S) value;
    }

    @Override
    public final String toString() {
        return "EnvVar{" + this.name + " " + this.value + "}";
    }
}
