/*
 * Base for every searcher task, tying each task to SearcherWorker through the superclass
 * constructor. Its result base fixes the notification text to the searcher label, and being final,
 * that text cannot be overridden by any subclass result.
 */
package eu.lorvebex.sdn.searcher.core.tasks;

import android.app.Service;

import eu.lorvebex.sdn.R;

import searcher.SearcherWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;

public abstract class SearcherTask extends WorkerTask {
    public SearcherTask() {
        // Every subclass runs this constructor, so every searcher task reports SearcherWorker as
        // its worker class.
        super(SearcherWorker.class);
    }

    public static abstract class Result<T extends SearcherTask> extends TaskResult<T> {
        public Result(T task) {
            super(task);
        }

        @Override
        public final String createNotification(Service service) {
            return service.getString(R.string.navigation_label_searcher);
        }
    }
}
