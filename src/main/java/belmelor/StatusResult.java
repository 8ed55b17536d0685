/*
 * Carries only a health state; SafTransaction.execute uses it to report OK or ERROR.
 */
package belmelor;

import garmera.StateHolder;

import core.task.OperationState;
import core.task.TaskResult;

public final class StatusResult extends StateHolder implements TaskResult {
    public StatusResult(OperationState.HealthState healthState) {
        super(healthState);
    }
}
