/*
 * Bundles the root state, su binary, su app, SELinux state and command-wrapping parts of a
 * device's root setup. All three root checks read only the root state. DEFAULT has no su binary or
 * app and a root state of 3, which RootState names UNAVAILABLE, so its checks report false.
 */
package app.root;

import android.content.Context;

import app.dispatch.CallbackDispatcher;
import app.rx.callbacks.ShellSession;

import java.util.Locale;

import root.SuApp;
import root.SuBinary;

public final class RootContext {
    public static final RootContext DEFAULT = new RootContext(new RootState(3), new SuBinary(SuBinary.Type.NONE, null, null, null, null), new SuApp(SuBinary.Type.NONE, null, null, null, null), new SELinuxState(3), new CallbackDispatcher(4));
    public final RootComponent component;
    public final SuApp rootComponentState;
    public final RootState rootState;
    /**
     * Holds the SuBinary passed as the constructor's second argument.
     */
    public final SuBinary selinuxState;
    public final SELinuxState selinuxStateHolder;

    /**
     * How su runs a command on this device.
     */
    public interface RootComponent {
        String wrapForSu(String command);
    }

    public RootContext(RootState rootState2, SuBinary sELinuxInfo, SuApp rootComponentState2, SELinuxState sELinuxState, RootComponent rootComponent) {
        this.rootState = rootState2;
        this.selinuxState = sELinuxInfo;
        this.selinuxStateHolder = sELinuxState;
        this.component = rootComponent;
        this.rootComponentState = rootComponentState2;
    }

    public final boolean isRooted() {
        // True only for state 1; 2, 3 or any other value give false.
        return this.rootState.state == 1;
    }

    public final boolean isAvailable() {
        // Gives the same result as isRooted, as does hasRoot below.
        return isRooted();
    }

    public final boolean hasRoot() {
        return isRooted();
    }

    @Override
    public final String toString() {
        // Only the root state appears in the text.
        return String.format(Locale.US, "RootContext(rootState=%s", this.rootState);
    }

    /**
     * Holds the context, fixed at construction, plus holder and opener fields that start as null
     * and are set by assignment.
     */
    public static final class Builder {
        public final Context context;
        public SuApp.Holder suAppHolder;
        public SuBinary.Holder suBinaryHolder;
        public SELinuxState.SELinuxStateHolder seLinuxHolder;
        public ShellSession.SessionOpener sessionOpener;
        public RootState.Builder rootStateBuilder;

        public Builder(Context context2) {
            this.context = context2;
        }
    }
}
