/*
 * Worker for DetailsTask. It registers three sources on the module runner: extended info,
 * permissions and activities. It then runs them on the task's single app, so each source stores
 * its data on that AppObject. The returned result holds only the task, and its description is the
 * app's label.
 */
package eu.lorvebex.sdn.appcontrol.core.modules;

import appcontrol.AppScanResult;
import appcontrol.ModuleRunner;
import appcontrol.Worker;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;
import eu.lorvebex.sdn.appcontrol.core.modules.activities.ActivitySource;
import eu.lorvebex.sdn.appcontrol.core.modules.extendedinfos.ExtendedInfoSource;
import eu.lorvebex.sdn.appcontrol.core.modules.permission.PermissionSource;

import app.worker.TaskResult;
import app.worker.WorkerTask;

public final class DetailsModule extends Worker {

    @AssistedInject
    public DetailsModule(@Assisted AppScanResult scanResult) {
        super(scanResult);
    }

    @Override
    public final boolean canHandle(WorkerTask task) {
        // The cast runs before the instanceof check, so only AppControlTask instances may be
        // passed; a null task passes the cast and yields false.
        return ((AppControlTask) task) instanceof DetailsTask;
    }

    @Override
    public final TaskResult execute(WorkerTask workerTask) {
        AppControlTask wrapper = ((AppControlTask) workerTask);
        DetailsTask task = ((DetailsTask) wrapper);
        DetailsTask.Result result = new DetailsTask.Result(task);

        setProgressText(R.string.progress_working);

        // All sources must be added before run is called with the app.
        ModuleRunner runner = getModuleRunner();
        runner.addModule(new ExtendedInfoSource(scanResult));
        runner.addModule(new PermissionSource(scanResult));
        runner.addModule(new ActivitySource(scanResult));
        runner.run(task.app);

        // Nothing is added to the result lists; the gathered data lives on task.app itself.
        return result;
    }
}
