package fileops;

import core.task.Cancellable;
import core.task.ScanRequest;
import core.task.TaskResult;

/**
 * A tool that creates the file (depth 1) or folder (depth 2) a request describes.
 */
public interface FileTask extends Cancellable {
    /**
     * Returns the result of creating what the request describes; as a Cancellable it can be
     * stopped while running.
     */
    TaskResult execute(ScanRequest request);
}
