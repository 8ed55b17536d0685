/*
 * An immutable value type for a root state code. It is compared and hashed by that code alone and
 * printed with a readable name.
 */
package app.root;

import java.util.Locale;

import root.SuBinary;

public final class RootState {
    public final int state;

    public RootState(int stateName) {
        this.state = stateName;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || RootState.class != obj.getClass()) {
            return false;
        }
        RootState rootState = (RootState) obj;
        if (this.state != rootState.state) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Equal codes give equal hashes, which matches equals.
        return Integer.hashCode(this.state);
    }

    @Override
    public final String toString() {
        return String.format(Locale.US, "Root(state=%s)", name(this.state));
    }

    /**
     * 1 rooted, 2 root denied, 3 unavailable.
     */
    public static String name(int state) {
        // Any code other than 1 or 2, for example 0, prints as UNAVAILABLE; RootState(2) prints
        // Root(state=DENIED).
        return state == 1 ? "ROOTED" : state == 2 ? "DENIED" : "UNAVAILABLE";
    }

    public static final class Builder {
        public SuBinary suBinary;
    }
}
