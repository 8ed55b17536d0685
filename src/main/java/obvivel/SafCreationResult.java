/*
 * Result of a creation attempt that holds only a health state, inherited from StateHolder, and
 * renders it in toString with a US locale.
 */
package obvivel;

import core.task.OperationState;
import core.task.TaskResult;

import java.util.Locale;

import garmera.StateHolder;

public final class SafCreationResult
extends StateHolder
implements TaskResult {
    public SafCreationResult(OperationState.HealthState healthState) {
        super(healthState);
    }

    @Override
    public final String toString() {
        Locale locale = Locale.US;
        Object[] objectArray = new Object[1];
        int i = 1 >> 1 ^ 0;
        objectArray[0] = this._state;
        String string2 = "SAFCreationResult(state=%s";
        return String.format(locale, string2, objectArray);
    }
}
