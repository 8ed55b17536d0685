package task;

import core.task.FileSetTask;
import core.task.SmartDeleteTask;

/**
 * A deleter of a whole delete request that can be cancelled; with the media store it deletes
 * through the media provider.
 */
public interface CorpseFinderDeleteRunner {
    boolean isCancelled();

    void cancel();

    void close();

    /**
     * With true, files are deleted through the media provider.
     */
    void setUseMediaStore(boolean useMediaStore);

    FileSetTask deleteFiles(SmartDeleteTask task);
}
