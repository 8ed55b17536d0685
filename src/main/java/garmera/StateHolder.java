/*
 * Base class that keeps a HealthState given once at construction and returns it unchanged from
 * getState.
 */
package garmera;

import core.task.OperationState;

public abstract class StateHolder implements OperationState {
    public final HealthState _state;

    public StateHolder(HealthState healthState) {
        this._state = healthState;
    }

    @Override
    public final HealthState getState() {
        return this._state;
    }
}
