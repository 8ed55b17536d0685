package tasks;

import core.task.OperationState;

/**
 * Result of a shell task: the exit code of its commands, 0 being OK.
 */
public class Task implements OperationState {
    public final int exitCode;

    public Task(int exitCode) {
        this.exitCode = exitCode;
    }

    @Override
    public HealthState getState() {
        // Any nonzero exit code, negative ones included, counts as an error.
        return exitCode == 0 ? HealthState.OK : HealthState.ERROR;
    }
}
