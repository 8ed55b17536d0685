/*
 * Base for every databases task: the constructor routes each subclass to DatabasesWorker, and the
 * shared Result builds its notification text from the databases navigation label.
 */
package eu.lorvebex.sdn.databases.core.tasks;

import android.app.Service;

import app.databases.DatabasesWorker;

import eu.lorvebex.sdn.R;

import app.worker.TaskResult;
import app.worker.WorkerTask;

public abstract class DatabasesTask extends WorkerTask {
    public DatabasesTask() {
        super(DatabasesWorker.class);
    }

    public abstract static class Result extends TaskResult<DatabasesTask> {
        public Result(DatabasesTask task) {
            super(task);
        }

        @Override
        public String createNotification(Service service) {
            return service.getString(R.string.navigation_label_databases);
        }
    }
}
