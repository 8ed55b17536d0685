/*
 * Base for helpers that run one task type for a Worker. Access to context, storage, settings,
 * shell source and database goes through the owning worker. Progress, messages and cancellation
 * checks are forwarded to it as well, so the delegate keeps no state of its own. Subclasses decide
 * with canRun whether they handle a task and produce its result with execute.
 */
package app.worker;

import android.content.Context;

import app.forensics.FileForensics;
import app.root.RootContext;
import core.task.SmartIO;
import app.shell4.ShellSource;

public abstract class WorkerDelegate<TaskT extends Task, ResultT extends TaskResult, WorkerT extends Worker<TaskT, ResultT>> {
    public final WorkerT worker;

    public WorkerDelegate(WorkerT worker) {
        this.worker = worker;
    }

    public final Context getContext() {
        return this.worker.getContext();
    }

    public final RootContext getStorage() {
        return this.worker.getStorage();
    }

    public final FileForensics getSettings() {
        return this.worker.getSettings();
    }

    public final ShellSource getResourceManager() {
        return this.worker.getResourceManager();
    }

    public final SmartIO getDatabase() {
        return this.worker.getDatabase();
    }

    public abstract boolean canRun(TaskT task);

    public abstract ResultT execute(TaskT task);

    /**
     * Clears progress on the shared worker, so other delegates of the same worker see it cleared
     * too.
     */
    public final void reset() {
        this.worker.clearProgress();
    }

    public final boolean isCanceled() {
        return this.worker.isCanceled();
    }

    public final void setProgressMax(int progressMax) {
        this.worker.setProgressMax(progressMax);
    }

    public final void setProgress(int progressCurrent, int progressMax) {
        this.worker.setProgress(progressCurrent, progressMax);
    }

    public final void setMessage(String progressLine) {
        this.worker.setMessage(progressLine);
    }

    /**
     * The resource is resolved with the worker's context. An id that is not a string resource
     * makes getString throw Resources.NotFoundException.
     */
    public final void setMessageRes(int resId) {
        WorkerT workerT = this.worker;
        workerT.setMessage(workerT.getContext().getString(resId));
    }
}
