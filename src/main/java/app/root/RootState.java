package app.root;

import androidx.fragment.app.n;

import java.util.Locale;

import q.StringBuildersKt;

/**
 * Value wrapper for a root state code; equality and hash depend on the int alone, so two instances
 * with the same code are interchangeable as map keys.
 */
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
        return StringBuildersKt.hashCodeOf(this.state);
    }

    @Override
    public final String toString() {
        // The code is rendered through n.v rather than printed as a raw number.
        return String.format(Locale.US, "Root(state=%s)", n.v(this.state));
    }

    public static final class RootStateHolder {
        public SELinuxInfo selinuxState;
    }
}
