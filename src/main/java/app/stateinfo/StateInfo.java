/*
 * Holds an app's run state, meaning whether it was force-stopped plus optional process details,
 * and formats it as a US-locale debug string.
 */
package app.stateinfo;

import app.process.ProcessInfo;

import apps.AppObject;

import appcontrol.factory.InfoProvider;

import java.util.Locale;

public final class StateInfo implements InfoProvider {
    public ProcessInfo processInfo;
    public boolean forceStopped;

    /**
     * The AppObject argument is not stored; the fields start as false and null.
     */
    public StateInfo(AppObject appObject) {
    }

    public final boolean hasProcessInfo() {
        return processInfo != null;
    }

    @Override
    public final String toString() {
        // Example output: StateInfo(forceStopped=false, processInfo=null).
        return String.format(Locale.US, "StateInfo(forceStopped=%b, processInfo=%s)", Boolean.valueOf(forceStopped), processInfo);
    }
}
