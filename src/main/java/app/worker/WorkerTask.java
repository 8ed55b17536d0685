package app.worker;

import android.content.Context;

/**
 * A task for one worker: workerClass selects the processor and worker in WorkerHub. The members
 * are those of app/app/worker/Task.java, which is left out of the build (app.worker.Task is the
 * marker interface of app/worker/Task.java).
 */
public abstract class WorkerTask implements Task<Object> {
    /**
     * Fixed at construction, so a task always goes to the same worker.
     */
    public final Class<? extends Worker<?, ?>> workerClass;
    /**
     * WorkerHub clears this flag when it first sees it, so each task is deferred only once.
     */
    public boolean runLast;

    public WorkerTask(Class<? extends Worker<?, ?>> workerClass) {
        this.workerClass = workerClass;
    }

    /**
     * Takes a context so the title can be read from string resources.
     */
    public abstract String getTitle(Context context);
}
