package core.task;

/**
 * Outcome of a file operation: OK when it did its work, ERROR when it failed.
 */
public interface OperationState {
    HealthState getState();

    enum HealthState {
        OK,
        ERROR
    }
}
