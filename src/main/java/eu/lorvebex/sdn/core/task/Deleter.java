package eu.lorvebex.sdn.core.task;

import core.task.Cancellable;
import core.task.FileSetTask;
import core.task.SmartDeleteTask;

/**
 * A tool that deletes files; with deletion disabled it reports what it would delete.
 */
public interface Deleter extends Cancellable {
    FileSetTask delete(SmartDeleteTask task);

    void close();

    /**
     * False makes delete report what it would remove without removing it.
     */
    void setDeleteEnabled(boolean enabled);

    void cancel();

    boolean isCancelled();
}
