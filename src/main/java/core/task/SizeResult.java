package core.task;

/**
 * Outcome of a size request: the bytes the paths take.
 */
public interface SizeResult extends OperationState {
    /**
     * SmartIO gives -1 with an error exit code when one of the paths doesn't exist.
     */
    long getSize();
}
