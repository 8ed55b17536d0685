/*
 * Applies a ReceiverTask: for each receiver marked as changed, it asks ReceiverSource to set the
 * opposite of its current enabled state and records success, failure or skip in the task result.
 * After the loop it reruns the freezer and process sources on the task's app through the module
 * runner to refresh that app's data. Any exception from the loop or the refresh is stored in the
 * result instead of being thrown.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.receiver;

import apps.AppObject;
import appcontrol.AppScanResult;
import appcontrol.ModuleRunner;
import appcontrol.Worker;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;
import eu.lorvebex.sdn.appcontrol.core.modules.freezer.FreezerSource;
import eu.lorvebex.sdn.appcontrol.core.modules.process.ProcInfoSource;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.util.ArrayList;

public final class ReceiverWorker extends Worker {

    @AssistedInject
    public ReceiverWorker(@Assisted AppScanResult appScanResult) {
        super(appScanResult);
    }

    @Override
    public boolean canHandle(WorkerTask task) {
        return task instanceof ReceiverTask;
    }

    @Override
    public TaskResult execute(WorkerTask task) {
        // These casts run before the try block, so a task that is not a ReceiverTask throws
        // ClassCastException instead of being stored in the result; canHandle admits only
        // ReceiverTask.
        AppControlTask appControlTask = (AppControlTask) task;
        ReceiverWorker worker = this;
        ReceiverTask toggleTask = (ReceiverTask) appControlTask;
        ReceiverTask.Result result = new ReceiverTask.Result(toggleTask);

        updateProgressPrimary(R.string.progress_working);
        ArrayList<Receiver> toUpdate = ((ReceiverTask) appControlTask).components;
        AppObject app = toggleTask.appObject;
        updateProgressCount(0, toUpdate.size());
        try {
            ReceiverSource source = new ReceiverSource((AppScanResult) worker.scanResult);
            for (Receiver rr : toUpdate) {
                updateProgressSecondary(rr.receiverName);
                if (rr.changed) {
                    // The requested state is the opposite of enabled; for example, an enabled
                    // receiver with changed set is asked to disable.
                    boolean changeSuccess = source.setEnabled(rr, !rr.enabled);
                    if (changeSuccess) {
                        result.addSuccess(rr);
                    } else {
                        result.addFailure(rr);
                    }
                } else result.skipped.add(rr);
                updateProgress();
                // Cancel is checked after each receiver, so the current one is finished and
                // recorded. Later receivers are left out of the result entirely, yet the refresh
                // below still runs.
                if (isCanceled()) break;
            }
            ModuleRunner moduleRunner = getModuleRunner();
            moduleRunner.addSource(new FreezerSource((AppScanResult) worker.scanResult));
            moduleRunner.addSource(new ProcInfoSource((AppScanResult) worker.scanResult));

            updateProgressSecondary(app.getLabel());
            moduleRunner.process(app);
            return result;
        } catch (Exception e) {
            result.setError(e);
        }

        return result;
    }
}
