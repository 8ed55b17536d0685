package tasks;

import core.task.ReadRequest;

/**
 * A tool that reads paths.
 */
public interface Readable {
    /**
     * Returns the result of reading the paths the request names.
     */
    ReadRequest.Result read(ReadRequest request);
}
