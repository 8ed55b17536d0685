package app.root;

import androidx.fragment.app.n;

import app.rx.callbacks.ShellSession;

import java.util.Locale;

import q.StringBuildersKt;

/**
 * Value wrapper for an SELinux state code; equality and hash use only the int.
 */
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
        return StringBuildersKt.hashCodeOf(this.state);
    }

    @Override
    public final String toString() {
        // The code is rendered through n.w, not as a raw number.
        return String.format(Locale.US, "SELinux(state=%s)", n.w(this.state));
    }

    public static final class SELinuxStateHolder {
        public ShellSession.SessionHandle sessionHandle;
    }
}
