/*
 * Base type for duplicates work: its constructor ties every subclass to DuplicatesWorker. Its
 * Result uses the duplicates navigation label as notification text.
 */
package eu.lorvebex.sdn.duplicates.core.tasks;

import android.app.Service;

import eu.lorvebex.sdn.R;

import duplicates.DuplicatesWorker;

import app.worker.TaskResult;
import app.worker.WorkerTask;

public abstract class DuplicatesTask extends WorkerTask {

    public DuplicatesTask() {
        super(DuplicatesWorker.class);
    }

    public abstract static class Result extends TaskResult<DuplicatesTask> {
        public Result(DuplicatesTask task) {
            super(task);
        }

        @Override
        public String createNotification(Service service) {
            return service.getString(R.string.navigation_label_duplicates);
        }
    }
}
