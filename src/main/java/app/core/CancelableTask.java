/*
 * Contract for a task that reports whether it is running and can be cancelled, where cancelling
 * may fail with IOException.
 */
package app.core;

import java.io.IOException;

public interface CancelableTask {
    boolean isRunning();

    void cancel() throws IOException;
}
