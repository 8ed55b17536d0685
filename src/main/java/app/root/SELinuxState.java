/*
 * An immutable value type for an SELinux mode code. It is compared and hashed by that code alone
 * and printed with its name.
 */
package app.root;

import app.rx.callbacks.ShellSession;

import java.util.Locale;

public final class SELinuxState {
    public final int state;

    public SELinuxState(int stateName) {
        this.state = stateName;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        // The check uses getClass rather than instanceof, so only another SELinuxState can match.
        if (obj == null || SELinuxState.class != obj.getClass()) {
            return false;
        }
        SELinuxState sELinuxState = (SELinuxState) obj;
        if (this.state != sELinuxState.state) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.state);
    }

    @Override
    public final String toString() {
        return String.format(Locale.US, "SELinux(state=%s)", name(this.state));
    }

    /**
     * 1 disabled, 2 permissive, 3 enforcing.
     */
    public static String name(int state) {
        // Any code other than 1 or 2, such as 0 or 7, falls through to ENFORCING. So
        // SELinuxState(3) and SELinuxState(0) both print SELinux(state=ENFORCING), yet they are
        // not equal.
        return state == 1 ? "DISABLED" : state == 2 ? "PERMISSIVE" : "ENFORCING";
    }

    public static final class SELinuxStateHolder {
        public ShellSession.SessionHandle session;
    }
}
