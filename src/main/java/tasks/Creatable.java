package tasks;

import core.task.ScanRequest;
import core.task.TaskResult;

/**
 * A tool that creates a file (request depth 1) or folder (depth 2).
 */
public interface Creatable {
    TaskResult create(ScanRequest request);
}
