package core.task;

import java.io.IOException;

/**
 * A file operation tool that can be paused, cancelled and closed.
 */
public interface Cancellable {
    /**
     * Both cancel and close may throw IOException, which callers must handle.
     */
    void cancel() throws IOException;

    void close() throws IOException;

    void setPaused(boolean paused);

    boolean isCancelled();
}
