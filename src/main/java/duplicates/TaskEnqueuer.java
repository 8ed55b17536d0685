/*
 * Holds a collection and, when handed a WorkerHub, submits each of its elements to that hub; any
 * other object passed in is ignored.
 */
package duplicates;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collection;

import core.task.ReadRequest;

import app.worker.WorkerHub;
import app.worker.WorkerTask;

public final class TaskEnqueuer implements ReadRequest.ResultListener, Consumer {
    public final Collection tasks;

    public TaskEnqueuer(Collection collection) {
        this.tasks = collection;
    }

    @Override
    public final void accept(Object obj) {
        // As a read's result listener it gets each found file, which the read's filter collects.
        if (!(obj instanceof WorkerHub)) {
            return;
        }
        WorkerHub workerHub = (WorkerHub) obj;
        Collection collection = tasks;
        // Each element must be a WorkerTask, since the loop casts every one.
        for (WorkerTask task : (Collection<WorkerTask>) collection) {
            workerHub.submit(task);
        }
    }
}
