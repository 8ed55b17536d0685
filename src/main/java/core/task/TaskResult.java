package core.task;

/**
 * Outcome of a copy or move.
 */
public interface TaskResult extends OperationState {
}
