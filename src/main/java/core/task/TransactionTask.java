package core.task;

/**
 * A tool that moves and copies files.
 */
public interface TransactionTask extends Cancellable {
    /**
     * Runs the request's move or copy and reports the outcome.
     */
    TaskResult execute(TransactionRequest request);
}
