package eu.lorvebex.sdn.garbenex.core.tasks;

import android.app.Service;

import eu.lorvebex.sdn.R;

import garbenex.GarbeNexWorker;

import app.worker.TaskResult;
import app.worker.WorkerTask;

/**
 * Base for all cleaner tasks; ties each one to GarbeNexWorker so it runs on that worker.
 */
public abstract class GarbeNexTask extends WorkerTask {
    public GarbeNexTask() {
        super(GarbeNexWorker.class);
    }

    public static abstract class Result extends TaskResult<GarbeNexTask> {
        public Result(GarbeNexTask task) {
            super(task);
        }

        @Override
        public final String createNotification(Service service) {
            return service.getString(R.string.navigation_label_garbenex);
        }
    }
}
