/*
 * Runs a KillTask in two passes. A ProcessKiller kills each target package in order, and each
 * package it reports as killed is added to the result. Then a ProcInfoSource added to the module
 * runner refreshes every target's process state.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.process;

import apps.AppObject;
import appcontrol.AppScanResult;
import appcontrol.ModuleRunner;
import appcontrol.Worker;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.R;
import app.process.ProcessKiller;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.io.IOException;
import java.util.List;

public final class KillWorker extends Worker {

    @AssistedInject
    public KillWorker(@Assisted AppScanResult appScanResult) {
        super(appScanResult);
    }

    @Override
    public final boolean canHandle(WorkerTask workerTask) {
        return (workerTask instanceof KillTask);
    }

    @Override
    public final TaskResult execute(WorkerTask workerTask) {
        KillTask killTask = (KillTask) workerTask;
        setProgressText(R.string.progress_working);
        KillTask.Result result = new KillTask.Result(killTask);
        try {
            ProcessKiller processKiller = new ProcessKiller(getContext(), getRootContext(), scanResult.getAppRepo(), getPelraRen(), getShellSource());
            List<AppObject> list = killTask.targets;
            setProgressRange(0, list.size());
            setProgressText(R.string.context_kill_app);
            for (AppObject appObject : list) {
                setProgressDetail(appObject.getLabel());
                if (processKiller.killPackage(appObject.packageName)) {
                    result.addSuccess(appObject);
                }
                incrementProgress();
                // Checked after the current app is counted. A cancel stops further kills but not
                // the refresh pass below.
                if (isCancelled()) {
                    break;
                }
            }
            ModuleRunner moduleRunner = getModuleRunner();
            moduleRunner.addModule(new ProcInfoSource(this.scanResult));
            setProgressText(R.string.progress_refreshing);
            setProgressRange(0, list.size());
            // Refreshes every target, including ones not reached because of cancellation.
            for (AppObject appObject : list) {
                setProgressDetail(appObject.getLabel());
                moduleRunner.run(appObject);
                incrementProgress();
            }
        } catch (IOException e) {
            result.setError(e);
        }
        return result;
    }
}
