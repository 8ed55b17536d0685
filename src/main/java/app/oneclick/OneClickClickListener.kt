/*
 * Dispatches clicks on the one-click screen: each listener is bound to one index, and onClick
 * branches on it to toggle the drawer, show a dialog, switch the main activity to a tool page,
 * open settings, or build and start worker tasks through the fragment's presenter. Action clicks
 * read the presenter's boxStates or boxAction. For a scanned box, single-pass mode runs a
 * scan-plus-delete pair at once. Otherwise a delete is built from a copy of the worker's data and
 * handed with a runner to the view's confirmTasks. Which tools take part comes from the
 * presenter's settings prefs.
 */
package app.oneclick

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.cleaner.GarriRenWorker
import app.quabefen.settings.QuabeFenWorker
import app.databases.DatabasesWorker
import app.dialog.InfoDialog
import ui.mvp.BasePresenter
import app.worker.DataWorker
import app.worker.Worker
import app.worker.WorkerTask
import duplicates.DuplicatesWorker
import eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask as ACDeleteTask
import eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask as ACScanTask
import eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask as CFDeleteTask
import eu.lorvebex.sdn.quabefen.core.tasks.ScanTask as CFScanTask
import eu.lorvebex.sdn.databases.core.tasks.ScanTask
import eu.lorvebex.sdn.databases.core.tasks.VacuumTask
import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask as DupDeleteTask
import eu.lorvebex.sdn.duplicates.core.tasks.ScanTask as DupScanTask
import eu.lorvebex.sdn.main.ui.SDMMainActivity
import eu.lorvebex.sdn.main.ui.settings.SettingsActivity
import eu.lorvebex.sdn.oneclick.OneClickBoxView
import eu.lorvebex.sdn.oneclick.OneClickFragment
import eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask as SCDeleteTask
import eu.lorvebex.sdn.garbenex.core.tasks.ScanTask as SCScanTask
import java.util.UUID
import garbenex.GarbeNexWorker
import upgrade.Upgrade
import timber.log.Timber
import app.oneclick.OneClickPresenter as AOneClickPresenter
import app.oneclick.OneClickHelpDialogFragment as HelpDialogOneClick
import app.oneclick.ScanAction as QuabeFenTaskRunner
import app.oneclick.ScanWithStateAction as GarbeNexRunner
import app.oneclick.ScanCompleteAction as QuabeFenDeleteRunner
import app.oneclick.ScanDeferredAction as AccServiceController
import app.oneclick.ScanFinishAction as GarriRenRunner
import app.oneclick.ScanRetryAction as DuplicatesRunner

/**
 * index alone selects the onClick branch; 0 to 13 match Target ordinals, and any other value,
 * including ENABLE_ACS (ordinal 14), reaches the settings branch at the end.
 */
class OneClickClickListener(val fragment: OneClickFragment, val index: Int) : View.OnClickListener {
    /**
     * Stores only the ordinal, so the mapping from a clicked view to its behavior depends on the
     * current declaration order of Target.
     */
    constructor(fragment: OneClickFragment, target: Target) : this(fragment, target.ordinal)

    /**
     * The clickable parts of the one-click screen; each one's ordinal is the index it is handled
     * under below.
     */
    enum class Target {
        // Order is load-bearing: inserting or moving an entry shifts every later ordinal and
        // silently remaps the branches in onClick.
        NAV_OPENER, CLICK_DATABASES_BOX, CLICK_DATABASES_ACTION, HELP_BUTTON, MOVE_TO_SUCCESSOR_BUTTON, BUTTONBAR,
        CLICK_QUABEFEN_BOX, CLICK_QUABEFEN_ACTION, CLICK_GARBENEX_BOX, CLICK_GARBENEX_ACTION,
        CLICK_GARRIREN_BOX, CLICK_GARRIREN_ACTION, CLICK_DUPLICATES_BOX, CLICK_DUPLICATES_ACTION, ENABLE_ACS
    }

    /**
     * The branch depends only on the index fixed at construction, not on which view was passed in.
     */
    override fun onClick(clickedView: View) {
        when (index) {
            0 -> {
                // Precondition: the fragment must be attached to an SDMMainActivity, otherwise
                // this cast throws.
                val activity = fragment.activity as SDMMainActivity
                activity.toggleDrawer()
            }
            1 -> {
                // Box clicks send a "switch" intent back to SDMMainActivity carrying a target key
                // and a fresh random UUID. REORDER_TO_FRONT brings a running instance forward
                // instead of stacking a new one. Indices 6, 8, 10 and 12 repeat this with their
                // own target keys.
                val uuid = UUID.randomUUID().toString()
                val context = fragment.requireContext()
                val intent = Intent()
                // canonicalName is non-null for a top-level class, so the !! holds for
                // SDMMainActivity.
                intent.component = ComponentName(context.packageName, SDMMainActivity::class.java.canonicalName!!)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.putExtra("switch.target", "databases")
                intent.putExtra("switch.uuid", uuid)
                intent.action = "switch"
                fragment.startActivity(intent)
            }
            2 -> {
                val presenter: AOneClickPresenter = fragment.presenter
                val boxStates = presenter.boxStates
                // A missing map entry yields null, which matches no listed state and falls to the
                // else branch, which only logs a warning.
                when (boxStates[DatabasesWorker::class.java] as OneClickBoxView.State?) {
                    // A click while the worker is busy is ignored.
                    OneClickBoxView.State.WORKING -> {
                    }
                    OneClickBoxView.State.GATHERING -> {
                        // Only re-subscribes the presenter to the worker; no task is queued.
                        presenter.subscribeWorker(DatabasesWorker::class.java)
                    }
                    OneClickBoxView.State.SCANNED -> {
                        presenter.run {
                            val tasks = arrayListOf<WorkerTask>()
                            // Single pass pairs a new scan with a no-argument vacuum, queued in
                            // that order, so no earlier results are read.
                            if (settings.isSinglePassEnabled) {
                                tasks.add(ScanTask())
                                tasks.add(VacuumTask())
                            } else {
                                // Two-pass mode gives the vacuum a copy of the worker's current
                                // results; the !! throws if the presenter holds no
                                // DatabasesWorker.
                                val dbWorker = workers[DatabasesWorker::class.java] as DatabasesWorker?
                                val refs = dbWorker!!.copyData()
                                tasks.add(VacuumTask(refs))
                            }
                            // QuabeFenTaskRunner is the import alias of ScanAction.
                            val runner = QuabeFenTaskRunner(this, tasks)
                            // Single pass runs immediately. Otherwise the same task list and
                            // runner go to the view's confirmTasks, and nothing happens when
                            // callback is null.
                            if (settings.isSinglePassEnabled) {
                                runner.run()
                            } else {
                                callback?.let { (it as AOneClickPresenter.OneClickView).confirmTasks(tasks, runner) }
                            }
                        }
                    }
                    OneClickBoxView.State.DELETED -> {
                        // After a delete, a click queues a fresh scan instead of another clean.
                        presenter.addTask(ScanTask())
                    }
                    else -> {
                        Timber.tag(BasePresenter.TAG).w("Unknown OP: %s", boxStates[DatabasesWorker::class.java])
                    }
                }
            }
            3 -> {
                // Both dialogs get an empty Bundle and are tagged with their class name in the
                // parent fragment manager.
                val pd = HelpDialogOneClick()
                pd.arguments = Bundle()
                pd.show(fragment.parentFragmentManager, HelpDialogOneClick::class.java.name)
            }
            4 -> {
                val id = InfoDialog()
                id.arguments = Bundle()
                id.show(fragment.parentFragmentManager, InfoDialog::class.java.name)
            }
            5 -> {
                val presenter: AOneClickPresenter = fragment.presenter
                // The bar's effect follows presenter.boxAction; any action not listed here, or
                // null, does nothing.
                when (presenter.boxAction) {
                    AOneClickPresenter.BoxAction.OPEN -> {
                        presenter.run {
                            // boxState is set before the subscriptions: 4 in single pass, 3
                            // otherwise. Then all five workers are subscribed in a fixed order.
                            boxState = if (settings.isSinglePassEnabled) 4 else 3
                            subscribeWorker(QuabeFenWorker::class.java)
                            subscribeWorker(GarbeNexWorker::class.java)
                            subscribeWorker(GarriRenWorker::class.java)
                            subscribeWorker(DuplicatesWorker::class.java)
                            subscribeWorker(DatabasesWorker::class.java)
                        }
                    }
                    AOneClickPresenter.BoxAction.SCAN -> {
                        presenter.run {
                            // Each tool's scan is queued only if its oneclick.tool pref is on.
                            // Example: with no prefs stored, quabefen, garbenex, garriren and
                            // databases default to true and duplicates to false, so four scans are
                            // queued.
                            boxState = 2
                            if (settings.prefs.getBoolean("oneclick.tool.quabefen", true)) {
                                val quabeFenTask = CFScanTask(CFScanTask.ScanTaskBuilder())
                                addTask(quabeFenTask)
                            }
                            if (settings.prefs.getBoolean("oneclick.tool.garbenex", true)) {
                                val garbeNexScanTask = SCScanTask()
                                addTask(garbeNexScanTask)
                            }
                            if (settings.prefs.getBoolean("oneclick.tool.garriren", true)) {
                                val garriRenScanTask = ACScanTask()
                                addTask(garriRenScanTask)
                            }
                            // Unlike the other tools, duplicates is opt-in: an absent pref means
                            // it is skipped.
                            if (settings.prefs.getBoolean("oneclick.tool.duplicates", false)) {
                                val duplicatesScanTask = DupScanTask()
                                addTask(duplicatesScanTask)
                            }
                            if (settings.prefs.getBoolean("oneclick.tool.databases", true)) {
                                val databasesScanTask = ScanTask()
                                addTask(databasesScanTask)
                            }
                        }
                    }
                    AOneClickPresenter.BoxAction.CLEAN -> {
                        presenter.run {
                            // Tasks are collected in tool order with the same pref defaults as
                            // SCAN. In single pass each enabled tool adds its scan right before
                            // its delete or vacuum; otherwise only the delete or vacuum is added.
                            val tasks = arrayListOf<WorkerTask>()
                            if (settings.prefs.getBoolean("oneclick.tool.quabefen", true)) {
                                if (settings.isSinglePassEnabled) {
                                    val quabeFenTask = CFScanTask(CFScanTask.ScanTaskBuilder())
                                    tasks.add(quabeFenTask)
                                }
                                val quabeFenTask = CFDeleteTask(CFDeleteTask.DeleteTaskBuilder())
                                tasks.add(quabeFenTask)
                            }
                            if (settings.prefs.getBoolean("oneclick.tool.garbenex", true)) {
                                if (settings.isSinglePassEnabled) {
                                    val scanTask = SCScanTask()
                                    tasks.add(scanTask)
                                }
                                val deleteTask = SCDeleteTask()
                                tasks.add(deleteTask)
                            }
                            if (settings.prefs.getBoolean("oneclick.tool.garriren", true)) {
                                if (settings.isSinglePassEnabled) {
                                    val scanTask = ACScanTask()
                                    tasks.add(scanTask)
                                }
                                val deleteTask = ACDeleteTask.DeleteOptions()
                                // allTargets takes the presenter's canUseOneClick() result, as in
                                // the garriren action branch.
                                deleteTask.allTargets = canUseOneClick()
                                tasks.add(ACDeleteTask(deleteTask))
                            }
                            if (settings.prefs.getBoolean("oneclick.tool.duplicates", false)) {
                                if (settings.isSinglePassEnabled) {
                                    val scanTask = DupScanTask()
                                    tasks.add(scanTask)
                                }
                                val deleteTask = DupDeleteTask()
                                tasks.add(deleteTask)
                            }
                            if (settings.prefs.getBoolean("oneclick.tool.databases", true)) {
                                if (settings.isSinglePassEnabled) {
                                    val scanTask = ScanTask()
                                    addTask(scanTask)
                                }
                                val vacuumTask = VacuumTask()
                                tasks.add(vacuumTask)
                            }
                            // GarbeNexRunner is the import alias of ScanWithStateAction; in single
                            // pass it runs the whole unfiltered list.
                            val runner = GarbeNexRunner(this, tasks)
                            if (settings.isSinglePassEnabled) {
                                runner.run()
                            } else {
                                // removing tasks whose worker holds no data
                                val finalTasks = tasks.filterTo(arrayListOf()) {
                                    // Each task's worker is looked up by workerClass. A task is
                                    // dropped only when that worker is a DataWorker with an empty
                                    // dataList; a missing worker or a non-DataWorker keeps the
                                    // task. Example: if the worker behind SCDeleteTask is a
                                    // DataWorker with no data, that delete is removed and the rest
                                    // stay.
                                    val worker: Worker<*, *>? = workers[it.workerClass]
                                    if (worker is DataWorker<*, *, *>) {
                                        return@filterTo !worker.dataList.isEmpty()
                                    }
                                    return@filterTo true
                                }
                                // A new runner is built over finalTasks, so the list passed to
                                // confirmTasks and the runner's list are the same.
                                callback?.let { (it as AOneClickPresenter.OneClickView).confirmTasks(finalTasks, GarbeNexRunner(this, finalTasks)) }
                            }
                        }
                    }
                    else -> {
                        // noop
                    }
                }
            }
            6 -> {
                val uuid = UUID.randomUUID().toString()
                val context = fragment.requireContext()
                val intent = Intent()
                intent.component = ComponentName(context.packageName, SDMMainActivity::class.java.canonicalName!!)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.putExtra("switch.target", "quabefen")
                intent.putExtra("switch.uuid", uuid)
                intent.action = "switch"
                fragment.startActivity(intent)
            }
            7 -> {
                val presenter: AOneClickPresenter = fragment.presenter
                val boxStates = presenter.boxStates
                // Same state handling as the databases action, applied to QuabeFenWorker.
                when (boxStates[QuabeFenWorker::class.java] as OneClickBoxView.State?) {
                    OneClickBoxView.State.WORKING -> {
                    }
                    OneClickBoxView.State.GATHERING -> {
                        presenter.subscribeWorker(QuabeFenWorker::class.java)
                    }
                    OneClickBoxView.State.SCANNED -> {
                        presenter.run {
                            val tasks = arrayListOf<WorkerTask>()
                            if (settings.isSinglePassEnabled) {
                                // Single pass: scan then delete, both built from default builders.
                                tasks.add(CFScanTask(CFScanTask.ScanTaskBuilder()))
                                tasks.add(CFDeleteTask(CFDeleteTask.DeleteTaskBuilder()))
                            } else {
                                val cfWorker = workers[QuabeFenWorker::class.java] as QuabeFenWorker?
                                val deleteOptions = CFDeleteTask.DeleteTaskBuilder()
                                // corpses is filled from a copy of the worker's data; the !!
                                // throws if no QuabeFenWorker is registered.
                                deleteOptions.corpses = cfWorker!!.copyData()
                                tasks.add(CFDeleteTask(deleteOptions))
                            }
                            // QuabeFenDeleteRunner is the import alias of ScanCompleteAction.
                            val runner = QuabeFenDeleteRunner(this, tasks)
                            if (settings.isSinglePassEnabled) {
                                runner.run()
                            } else {
                                callback?.let { (it as AOneClickPresenter.OneClickView).confirmTasks(tasks, runner) }
                            }
                        }
                    }
                    OneClickBoxView.State.DELETED -> {
                        val scanTask = CFScanTask(CFScanTask.ScanTaskBuilder())
                        presenter.addTask(scanTask)
                    }
                    else -> {
                        Timber.tag(BasePresenter.TAG).w("Unknown OP: %s", boxStates[QuabeFenWorker::class.java])
                    }
                }
            }
            8 -> {
                val uuid = UUID.randomUUID().toString()
                val context = fragment.requireContext()
                val intent = Intent()
                intent.component = ComponentName(context.packageName, SDMMainActivity::class.java.canonicalName!!)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.putExtra("switch.target", "garbenex")
                intent.putExtra("switch.uuid", uuid)
                intent.action = "switch"
                fragment.startActivity(intent)
            }
            9 -> {
                val presenter: AOneClickPresenter = fragment.presenter
                val boxStates = presenter.boxStates
                // Same state handling, applied to GarbeNexWorker.
                when (boxStates[GarbeNexWorker::class.java] as OneClickBoxView.State?) {
                    OneClickBoxView.State.WORKING -> {
                    }
                    OneClickBoxView.State.GATHERING -> {
                        presenter.subscribeWorker(GarbeNexWorker::class.java)
                    }
                    OneClickBoxView.State.SCANNED -> {
                        presenter.run {
                            val tasks = arrayListOf<WorkerTask>()
                            if (settings.isSinglePassEnabled) {
                                tasks.add(SCScanTask())
                                tasks.add(SCDeleteTask())
                            } else {
                                // The copied data goes straight into the delete task's
                                // constructor; the !! throws if the worker is absent.
                                val scWorker = workers[GarbeNexWorker::class.java] as GarbeNexWorker?
                                tasks.add(SCDeleteTask(scWorker!!.copyData()))
                            }
                            // AccServiceController is the import alias of ScanDeferredAction.
                            val runner = AccServiceController(this, tasks)
                            if (settings.isSinglePassEnabled) {
                                runner.run()
                            } else {
                                callback?.let { (it as AOneClickPresenter.OneClickView).confirmTasks(tasks, runner) }
                            }
                        }
                    }
                    OneClickBoxView.State.DELETED -> {
                        presenter.addTask(SCScanTask())
                    }
                    else -> {
                        Timber.tag(BasePresenter.TAG).w("Unknown OP: %s", boxStates[GarbeNexWorker::class.java])
                    }
                }
            }
            10 -> {
                val uuid = UUID.randomUUID().toString()
                val context = fragment.requireContext()
                val intent = Intent()
                intent.component = ComponentName(context.packageName, SDMMainActivity::class.java.canonicalName!!)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.putExtra("switch.target", "garriren")
                intent.putExtra("switch.uuid", uuid)
                intent.action = "switch"
                fragment.startActivity(intent)
            }
            11 -> {
                val presenter: AOneClickPresenter = fragment.presenter
                val boxStates = presenter.boxStates
                // Same state handling, applied to GarriRenWorker, with an upgrade check added
                // before any delete.
                when (boxStates[GarriRenWorker::class.java] as OneClickBoxView.State?) {
                    OneClickBoxView.State.WORKING -> {
                    }
                    OneClickBoxView.State.GATHERING -> {
                        presenter.subscribeWorker(GarriRenWorker::class.java)
                    }
                    OneClickBoxView.State.SCANNED -> {
                        presenter.run {
                            // Deleting needs Upgrade.GARRIREN; without it no task is built and the
                            // view is only asked to show the upgrade dialog.
                            if (upgradeControl.hasUpgrade(Upgrade.GARRIREN)) {
                                val tasks = arrayListOf<WorkerTask>()
                                if (settings.isSinglePassEnabled) {
                                    tasks.add(ACScanTask())
                                    val deleteOptions = ACDeleteTask.DeleteOptions()
                                    deleteOptions.allTargets = canUseOneClick()
                                    tasks.add(ACDeleteTask(deleteOptions))
                                } else {
                                    // This cast is to a non-null type, so a missing worker throws
                                    // here directly. targets receives the copied data converted to
                                    // a list.
                                    val acWorker = workers[GarriRenWorker::class.java] as GarriRenWorker
                                    val deleteOptions = ACDeleteTask.DeleteOptions()
                                    deleteOptions.allTargets = canUseOneClick()
                                    deleteOptions.targets = acWorker.copyData().toList()
                                    tasks.add(ACDeleteTask(deleteOptions))
                                }
                                // GarriRenRunner is the import alias of ScanFinishAction.
                                val runner = GarriRenRunner(this, tasks)
                                if (settings.isSinglePassEnabled) {
                                    runner.run()
                                } else {
                                    callback?.let { (it as AOneClickPresenter.OneClickView).confirmTasks(tasks, runner) }
                                }
                            } else {
                                callback?.let { (it as AOneClickPresenter.OneClickView).showUpgradeDialog(Upgrade.GARRIREN) }
                            }
                        }
                    }
                    OneClickBoxView.State.DELETED -> {
                        val scanTask = ACScanTask()
                        presenter.addTask(scanTask)
                    }
                    else -> {
                        Timber.tag(BasePresenter.TAG).w("Unknown OP: %s", boxStates[GarriRenWorker::class.java])
                    }
                }
            }
            12 -> {
                val uuid = UUID.randomUUID().toString()
                val context = fragment.requireContext()
                val intent = Intent()
                intent.component = ComponentName(context.packageName, SDMMainActivity::class.java.canonicalName!!)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.putExtra("switch.target", "duplicates")
                intent.putExtra("switch.uuid", uuid)
                intent.action = "switch"
                fragment.startActivity(intent)
            }
            13 -> {
                val presenter: AOneClickPresenter = fragment.presenter
                val boxStates = presenter.boxStates
                // Same state handling, applied to DuplicatesWorker.
                when (boxStates[DuplicatesWorker::class.java] as OneClickBoxView.State?) {
                    OneClickBoxView.State.WORKING -> {
                    }
                    OneClickBoxView.State.GATHERING -> {
                        presenter.subscribeWorker(DuplicatesWorker::class.java)
                    }
                    OneClickBoxView.State.SCANNED -> {
                        presenter.run {
                            // Deleting needs Upgrade.DUPLICATES; without it the view is only asked
                            // to show the upgrade dialog.
                            if (upgradeControl.hasUpgrade(Upgrade.DUPLICATES)) {
                                val tasks = arrayListOf<WorkerTask>()
                                if (settings.isSinglePassEnabled) {
                                    val scanTask = DupScanTask()
                                    tasks.add(scanTask)
                                    val deleteTask = DupDeleteTask()
                                    tasks.add(deleteTask)
                                } else {
                                    val duplicatesWorker = workers[DuplicatesWorker::class.java] as DuplicatesWorker?
                                    val sourceFiles = duplicatesWorker!!.copyData()
                                    val sdmTask = DupDeleteTask(sourceFiles)
                                    tasks.add(sdmTask)
                                }
                                // DuplicatesRunner is the import alias of ScanRetryAction.
                                val runner = DuplicatesRunner(this, tasks)
                                if (settings.isSinglePassEnabled) {
                                    runner.run()
                                } else {
                                    callback?.let { (it as AOneClickPresenter.OneClickView).confirmTasks(tasks, runner) }
                                }
                            } else {
                                callback?.let { (it as AOneClickPresenter.OneClickView).showUpgradeDialog(Upgrade.DUPLICATES) }
                            }
                        }
                    }
                    OneClickBoxView.State.DELETED -> {
                        presenter.addTask(DupScanTask())
                    }
                    else -> {
                        Timber.tag(BasePresenter.TAG).w("Unknown OP: %s", boxStates[DuplicatesWorker::class.java])
                    }
                }
            }
            else -> {
                // Any index outside 0 to 13 opens SettingsActivity on the GARRIREN page, passing
                // the page's enum name under target.fragment.
                val context = fragment.requireContext()
                val page = SettingsActivity.Page.GARRIREN
                val intent = Intent(context, SettingsActivity::class.java)
                intent.putExtra("target.fragment", page.name)
                val activity = fragment.requireActivity()
                // Launched from the hosting activity; requireActivity throws if the fragment is
                // detached.
                activity.startActivity(intent)
            }
        }
    }
}
