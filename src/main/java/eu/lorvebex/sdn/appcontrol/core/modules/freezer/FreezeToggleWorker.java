/*
 * Carries out a FreezeToggleTask in two passes. The first pass loads missing freezer data through
 * a runner with the freezer and process modules, then asks Teldazo, under a prepared root context,
 * to freeze enabled apps and unfreeze disabled ones, recording each outcome in the Result. The
 * second pass runs fresh modules over all targets so their attached info reflects the new state.
 * Cancelling stops only the first pass; the refresh still visits every target.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.freezer;

import apps.AppObject;
import appcontrol.AppScanResult;
import appcontrol.ModuleRunner;
import appcontrol.Worker;

import app.appcontrol.activities.Activities;
import app.core.LogUtil;
import app.teldazo.Teldazo;
import app.teldazo.FreezerInfo;
import app.root.RootContext;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;
import eu.lorvebex.sdn.appcontrol.core.modules.process.ProcInfoSource;

import java.io.IOException;
import java.util.List;

import javax.xml.transform.TransformerException;

public final class FreezeToggleWorker extends Worker {

	@AssistedInject
	public FreezeToggleWorker(@Assisted AppScanResult worker) {
		super(worker);
	}

	@Override
	public final boolean canHandle(WorkerTask task) {
		return task instanceof FreezeToggleTask;
	}

	@Override
	public final TaskResult execute(WorkerTask workerTask) {
		AppControlTask task = (AppControlTask) workerTask;
		updateProgressPrimary(R.string.progress_working);
		// Any other task type falls through to the IllegalArgumentException at the end.
		if (task instanceof FreezeToggleTask) {
			FreezeToggleTask toggleTask = (FreezeToggleTask) task;
			app.worker.Worker worker = this.worker;
			FreezeToggleTask.Result result = new FreezeToggleTask.Result(toggleTask);
			List<AppObject> apps = toggleTask.targets;
			updateProgressCount(0, apps.size());
			try {
				// Keep the catches below valid; the calls do not declare these exceptions.
				if (false) {
					throw (IOException) null;
				}
				if (false) {
					throw (TransformerException) null;
				}
				ModuleRunner runner = createModuleRunner();
				runner.addModule(new FreezerSource((AppScanResult) worker));
				runner.addModule(new ProcInfoSource((AppScanResult) worker));
				for (AppObject appObject : apps) {
					if (isCanceled()) {
						break;
					}
					updateProgressSecondary(appObject.getLabel());
					// Only apps without FreezerInfo are scanned; apps already carrying it reuse
					// their existing data.
					if (appObject.getInfo(FreezerInfo.class) == null) {
						runner.process(appObject);
					}
					FreezerInfo freezerInfo = appObject.getInfo(FreezerInfo.class);
					if (freezerInfo != null) {
						// The freeze flag is the current enabled state: an enabled app gets frozen
						// and a disabled one gets unfrozen.
						boolean freeze = freezerInfo.enabled;
						updateProgressPrimary(freeze ? R.string.freeze_app : R.string.unfreeze_app);
						SDMContext context = worker.sdmContext;
						prepareRootContext();
						RootContext rootContext = getRootContext();
						int freezeResult = new Teldazo(context, rootContext).applyFreezeState(freezerInfo, freezerInfo.enabled);
						// Code 1 is success. Code 2 counts as success only for the first app that
						// returns it; every later code-2 app, and any other code, is a failure.
						// Example: codes 2, 2, 1 give success, failure, success.
						if (freezeResult == 1) {
							if (freeze) {
								// A newly frozen app's cached Activities info is dropped.
								appObject.removeInfo(Activities.class);
							}
							result.addSuccess(appObject);
						} else if (freezeResult != 2 || result.alreadyReported) {
							result.addFailure(appObject);
						} else {
							result.alreadyReported = true;
							result.addSuccess(appObject);
						}
					} else {
						// An app still without FreezerInfo after scanning counts as a failure,
						// such as an own package that FreezerSource skips.
						result.addFailure(appObject);
					}
					incrementProgress();
				}
				updateProgressPrimary(R.string.progress_refreshing);
				// A new runner re-reads every target, including apps that failed or were skipped
				// by cancellation.
				ModuleRunner refreshRunner = createModuleRunner();
				refreshRunner.addModule(new FreezerSource((AppScanResult) worker));
				refreshRunner.addModule(new ProcInfoSource((AppScanResult) worker));
				updateProgressCount(0, apps.size());
				for (AppObject appObject : apps) {
					updateProgressSecondary(appObject.getLabel());
					refreshRunner.process(appObject);
					incrementProgress();
				}
			} catch (IOException e) {
				result.setError(e);
			} catch (TransformerException e) {
				LogUtil.log(null, e, null, null);
				result.setError(e);
			}
			return result;
		}
		throw new IllegalArgumentException("Unknown task: " + task);
	}
}
