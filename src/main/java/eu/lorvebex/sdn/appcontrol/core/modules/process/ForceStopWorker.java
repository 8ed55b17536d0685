/*
 * Runs a ForceStopTask in two passes. First a ProcessKiller force-stops each target and the
 * successes are recorded. Then a ProcInfoSource added to the module runner rebuilds each target's
 * StateInfo, and the targets stopped in the first pass get their flag set again.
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
import app.stateinfo.StateInfo;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class ForceStopWorker extends Worker {

    @AssistedInject
    public ForceStopWorker(@Assisted AppScanResult appScanResult) {
        super(appScanResult);
    }

    @Override
    public final boolean canHandle(WorkerTask workerTask) {
        return (workerTask instanceof ForceStopTask);
    }

    @Override
    public final TaskResult execute(WorkerTask workerTask) {
        ForceStopTask forceStopTask = (ForceStopTask) workerTask;
        ForceStopTask.Result result = new ForceStopTask.Result(forceStopTask);
        setProgressText(R.string.progress_working);
        try {
            ProcessKiller processKiller = new ProcessKiller(getContext(), getRootContext(), scanResult.getAppRepo(), getPelraRen(), getShellSource());
            List<AppObject> list = forceStopTask.targets;
            // Kept apart from the result so the refresh pass can tell which targets the first pass
            // stopped.
            Set<AppObject> stopped = new HashSet<>();
            setProgressRange(0, list.size());
            setProgressText(R.string.force_stop_application);
            for (AppObject appObject : list) {
                setProgressDetail(appObject.getLabel());
                if (processKiller.forceStop(appObject.packageName)) {
                    result.addSuccess(appObject);
                    stopped.add(appObject);
                }
                incrementProgress();
                // Cancellation is checked only after the current app is handled and counted. The
                // refresh pass below still covers the whole list.
                if (isCancelled()) {
                    break;
                }
            }
            setProgressText(R.string.progress_refreshing);
            ModuleRunner moduleRunner = getModuleRunner();
            moduleRunner.addModule(new ProcInfoSource(this.scanResult));
            // Resets the progress range so the refresh counts from zero over every target,
            // including ones skipped by cancellation.
            setProgressRange(0, list.size());
            for (AppObject appObject : list) {
                setProgressDetail(appObject.getLabel());
                moduleRunner.run(appObject);
                StateInfo stateInfo = (StateInfo) appObject.get(StateInfo.class);
                Objects.requireNonNull(stateInfo);
                // The refreshed state may still show a stopped app as running, so apps that were
                // stopped are marked stopped anyway. requireNonNull holds because ProcInfoSource always puts a StateInfo.
                if (stopped.contains(appObject)) {
                    stateInfo.forceStopped = true;
                }
                incrementProgress();
            }
        } catch (IOException e) {
            result.setError(e);
        }
        return result;
    }
}
