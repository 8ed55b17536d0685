/*
 * Runs a RunTask. For each target it gets a launch Intent through the scan result's IPC funnel,
 * starts it and records success or failure. It then refreshes every target's process state with a
 * ProcInfoSource added to the module runner.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.process;

import apps.AppObject;
import appcontrol.AppScanResult;
import appcontrol.ModuleRunner;
import appcontrol.Worker;

import android.content.Intent;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import app.rx.callbacks.CallbackAdapter;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import logging.Logger2;

import java.util.List;

public final class RunWorker extends Worker {
    public static final String TAG = App.buildTag("AppControl", "Worker", "RunModule");

    @AssistedInject
    public RunWorker(@Assisted AppScanResult appScanResult) {
        super(appScanResult);
    }

    @Override
    public final boolean canHandle(WorkerTask workerTask) {
        return (workerTask instanceof RunTask);
    }

    @Override
    public final TaskResult execute(WorkerTask workerTask) {
        RunTask runTask = (RunTask) workerTask;
        RunTask.Result result = new RunTask.Result(runTask);
        setProgressText(R.string.progress_working);
        List<AppObject> list = runTask.targets;
        setProgressRange(0, list.size());
        for (AppObject appObject : list) {
            setProgressDetail(appObject.getLabel());
            setActionText(R.string.button_run);
            Intent intent = (Intent) this.scanResult.getIpcFunnel().execute(new CallbackAdapter(0, appObject));
            // A null intent means nothing is started. The app then counts as neither success nor
            // failure, and the action text stays unchanged.
            if (intent != null) {
                try {
                    getContext().startActivity(intent);
                    result.addSuccess(appObject);
                } catch (Exception e) {
                    Logger2.tag(TAG).e(e);
                    result.addFailure(appObject);
                }
                setActionText(R.string.progress_refreshing);
            }
            incrementProgress();
            if (isCancelled()) {
                break;
            }
        }
        setProgressText(R.string.progress_refreshing);
        ModuleRunner moduleRunner = getModuleRunner();
        moduleRunner.addModule(new ProcInfoSource(this.scanResult));
        setProgressRange(0, list.size());
        // Runs over all targets even after cancellation, so each launched app gets a StateInfo
        // built after its launch.
        for (AppObject appObject : list) {
            setProgressDetail(appObject.getLabel());
            moduleRunner.run(appObject);
            incrementProgress();
        }
        return result;
    }
}
