package eu.lorvebex.sdn.miscworker.core.tasks;

import android.app.Service;
import android.content.Context;

import app.worker.TaskResult;
import app.worker.WorkerTask;
import eu.lorvebex.sdn.R;
import miscworker.MiscWorker;

/**
 * Does nothing itself: SetupTask submits it so that the service runs its start conditions (the
 * first task submitted runs them, see runner.PostAction) and then waits for their result.
 */
public final class EnsureInitTask extends WorkerTask {
    public EnsureInitTask() {
        super(MiscWorker.class);
    }

    @Override
    public String getTitle(Context context) {
        // The title is the generic working text, since the task does no work of its own.
        return context.getString(R.string.progress_working);
    }

    @Override
    public String toString() {
        return "EnsureInitTask()";
    }

    public static final class Result extends TaskResult<EnsureInitTask> {
        public Result(EnsureInitTask task) {
            super(task);
        }

        @Override
        public String createNotification(Service service) {
            // The task yields nothing to report, so its notification carries only the app name.
            return service.getString(R.string.app_name);
        }
    }
}
