/*
 * Runs app actions through a user-defined command sequence handed to the accessibility service,
 * but only when the APPCONTROL upgrade is present. canHandle accepts AppActionTask, and execute
 * reads the sequence from preferences, splits it into commands and waits for a CustomAppActionTask
 * result. That result is then copied into an AppActionTask.Result, and each succeeded package is
 * run through freezer and process-info sources. Without the upgrade, every target is reported as
 * skipped.
 */
package app.appcontrol.worker

import appcontrol.AppControlSettings
import appcontrol.AppScanResult
import appcontrol.Worker
import app.worker.TaskResult
import app.worker.WorkerTask
import com.squareup.inject.assisted.Assisted
import com.squareup.inject.assisted.AssistedInject
import acs.CustomAppActionTask
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.appcontrol.core.AppControlTask
import eu.lorvebex.sdn.appcontrol.core.modules.action.AppActionTask
import eu.lorvebex.sdn.appcontrol.core.modules.freezer.FreezerSource
import eu.lorvebex.sdn.appcontrol.core.modules.process.ProcInfoSource
import accessibility.AccServiceController
import upgrade.Upgrade

class CustomActionWorker @AssistedInject constructor(
    @Assisted worker: AppScanResult,
    private val appControlSettings: AppControlSettings,
    private val accServiceController: AccServiceController,
) : Worker(worker) {

    override fun canHandle(task: WorkerTask): Boolean {
        // The cast throws ClassCastException for any task that is not an AppControlTask, before
        // the AppActionTask check is reached.
        return (task as AppControlTask) is AppActionTask
    }

    override fun execute(originalTask: WorkerTask): TaskResult<*> {
        val task = originalTask as AppControlTask
        when (task) {
            is AppActionTask -> {
                val result: AppActionTask.Result
                if (worker.sdmContext.upgradeControl.hasUpgrade(Upgrade.APPCONTROL)) {
                    val sequenceString =
                        appControlSettings.prefs.getString("appcontrol.appaction.customsequence", null)
                    // A null or blank preference makes check throw IllegalStateException, so
                    // execute fails instead of submitting an empty sequence.
                    check(!sequenceString.isNullOrBlank()) { "Invalida action sequence: $sequenceString" }
                    // One command per line
                    val commands = sequenceString.split('\n')

                    val serviceTask = CustomAppActionTask(task.targets, commands)

                    // Waits on the calling thread for the service's result; the cast fails if the
                    // service answers with any other result type.
                    result = (accServiceController.submit(serviceTask).blockingGet() as CustomAppActionTask.Result)
                        .let { result ->
                            AppActionTask.Result(task, false).apply {
                                result.success.forEach { addSuccess(it) }
                                result.failed.forEach { addFailure(it) }

                                // Only succeeded packages are processed: the package name is set
                                // before process, and progress is updated once per package.
                                moduleRunner().apply {
                                    add(FreezerSource(worker))
                                    add(ProcInfoSource(worker))

                                    result.success.forEach {
                                        setPackageName(it.packageName)
                                        process(it)
                                        updateProgress()
                                    }
                                }

                                // The service error is copied only when present.
                                result.error?.let { setError(it) }
                            }
                        }
                } else {
                    // Without the upgrade every target is skipped
                    result = AppActionTask.Result(task, true).apply {
                        skipped.addAll(task.targets)
                    }
                }
                return result
            }

            else -> throw RuntimeException("Unknown task:$task")
        }
    }

    companion object {
        val TAG: String = App.logTag("AppControl", "Worker", "AutomationModule")
    }

    /**
     * Creates the worker with an AppScanResult supplied at creation time, while the settings and
     * controller are injected.
     */
    @AssistedInject.Factory
    interface Factory : Worker.Factory<CustomActionWorker>
}
