package eu.lorvebex.sdn.quabefen.core.tasks;

import android.app.Service;

import app.quabefen.settings.QuabeFenWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import eu.lorvebex.sdn.R;

/**
 * Base of the corpse finder's tasks; ties each one to QuabeFenWorker.
 */
public abstract class QuabeFenTask extends WorkerTask {
    /**
     * Every subclass runs on QuabeFenWorker.
     */
    public QuabeFenTask() {
        super(QuabeFenWorker.class);
    }

    public abstract static class Result<TaskT extends QuabeFenTask> extends TaskResult<TaskT> {
        public Result(TaskT task) {
            super(task);
        }

        /**
         * All corpse finder results share the corpse finder's label in their notification.
         */
        @Override
        public String createNotification(Service service) {
            return service.getString(R.string.navigation_label_quabefen);
        }
    }
}
