/*
 * Base type for tasks run by BiggestWorker: the constructor registers that worker class with
 * WorkerTask, and because createNotification is final, every result subclass uses the
 * biggest-files navigation label as its notification text.
 */
package eu.lorvebex.sdn.biggest.core.modules;

import android.app.Service;

import biggest.BiggestWorker;

import eu.lorvebex.sdn.R;

import app.worker.TaskResult;
import app.worker.WorkerTask;

public abstract class BiggestTask extends WorkerTask {
    public BiggestTask() { super(BiggestWorker.class); }

    public abstract static class Result extends TaskResult<BiggestTask> {
        public Result(BiggestTask biggestTask) { super(biggestTask); }

        @Override
        public final String createNotification(Service service) {
            String labelText = service.getString(R.string.navigation_label_biggest);
            return labelText;
        }
    }
}
