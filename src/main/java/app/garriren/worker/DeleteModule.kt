/*
 * Carries out deletion for the worker's app junk entries and updates the worker's shared entry
 * list as it goes. runDeleteTask cleans whole entries. It skips or kills running apps, deletes
 * each entry's files grouped by root through SmartDeleteTask, then frees non-root private caches,
 * with StorageNotifier below API 23 or through the accessibility service from API 23.
 * runFileDeleteTask deletes chosen files of one entry and sends FpCacheFile marks to the
 * accessibility service. Both set requiresPro when the GARRIREN upgrade is missing, and both catch
 * IOException into the result instead of throwing.
 */
package app.garriren.worker

import accessibility.AccServiceController
import app.cleaner.GarriRenWorker
import app.cleaner.AppJunk
import app.cleaner.scan.FpCacheFile
import app.core.SdkVersions
import app.process.ProcessKiller
import app.worker2.WorkerBase
import core.task.ExclusionFilter
import core.task.OperationState as FolderFilterTask
import core.task.SmartDeleteTask
import core.task.StorageFile
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask
import eu.lorvebex.sdn.garriren.core.modules.delete.FileDeleteTask
import logging.Logger2
import upgrade.Upgrade
import java.io.IOException

class DeleteModule(worker: GarriRenWorker) : WorkerBase(worker) {

    fun runDeleteTask(task: DeleteTask): DeleteTask.Result {
        val settings = settings
        val accService = accService
        val result = DeleteTask.Result(task)
        // Without the GARRIREN upgrade nothing is touched; the result only carries requiresPro.
        if (!worker.sdmContext.upgradeControl.isUpgraded(Upgrade.GARRIREN)) {
            result.requiresPro = true
            return result
        }

        // A cancel before any work returns the empty result without touching progress or the
        // worker's data.
        if (worker.isCanceled) return result

        setProgress(R.string.progress_deleting)

        val targets: List<AppJunk>
        val all: Boolean
        if (task.isAll) {
            targets = worker.copyData()
            all = true
        } else {
            targets = task.targets
            // This is list equality with worker.workerData, so an explicit selection of every
            // entry still counts as all and enables the system-wide cache clearing below.
            all = targets == worker.workerData
        }

        // Progress counts entries, not files, and each entry increments once, skipped ones
        // included; three targets go from 0 of 3 up to 3 of 3.
        setProgressCount(0, targets.size)

        try {
            val skipRunning = settings.preferences.getBoolean("garriren.skip.running", false)
            val processKiller = ProcessKiller(context, worker.rootContext, appRepo, worker.boxSource, worker.shellSource)
            val processes = processKiller.processes.load()
            for (junk in targets) {
                setProgressSecondary(junk.name)
                if (worker.isCanceled) break

                val process = processes[junk.packageName]
                val deleteTargets = junk.content

                if (skipRunning && process != null) {
                    Logger2.tag(GarriRenWorker.TAG).log("Skipping running app: %s", junk.packageName)
                    // A skipped app's files go to failedFiles and its entry leaves workerData, so
                    // it is no longer listed there.
                    result.failedFiles.addAll(deleteTargets)
                    worker.workerData.remove(junk)
                    worker.incrementProgress()
                    continue
                }

                // When running apps are not skipped, a running app is killed with killUnrooted
                // before its files are deleted.
                if (process != null) processKiller.killUnrooted(junk.packageName)

                // One delete job is issued per root, and each root's map value holds the targets
                // grouped under it. On success those targets are dropped from the entry's content
                // together with the root.
                val roots = ExclusionFilter.groupByRoots(deleteTargets)
                Logger2.tag(GarriRenWorker.TAG).log("%s has %d roots: %s", junk, roots.size, roots.keys)

                for ((root, value) in roots) {
                    setProgressTertiary(root.path)

                    val deleteJob = SmartDeleteTask.builderFor(root)
                    deleteJob.secure = true

                    val jobResult = deleteJob.execute(worker.smartIO)
                    result.mergeResult(jobResult)

                    // On any state other than OK the entry keeps its content and is hidden by
                    // clearing visible, while the job's counts are still merged into the result.
                    if (jobResult.state == FolderFilterTask.HealthState.OK) {
                        deleteTargets.remove(root)
                        deleteTargets.removeAll(value)
                    } else {
                        junk.visible = false
                    }

                    // Cancel stops the remaining roots of this entry; the entry is still counted,
                    // then the outer loop's check stops at the next entry.
                    if (worker.isCanceled) break
                }
                worker.incrementProgress()
            }

            val deletedFiles = result.deletedFiles
            val deletedDirs = result.deletedDirs

            // The system-wide clearing needs every entry targeted, an unrestricted worker, an SDK
            // below API 23 and the setting turned on.
            if (all && !worker.isRestricted && !SdkVersions.isAtLeastApi23 && settings.isUseFreeStorageAndNotify) {
                Logger2.tag(GarriRenWorker.TAG).log("All apps are target for cleaning, commencing telling the system to clear all caches!")
                // Only a successful freeStorage counts each entry's non-root private cache as
                // freed. Its length is added to spaceFreed, the folder is recorded and the field
                // is cleared.
                if (StorageNotifier.freeStorage(context)) {
                    for (junk in targets) {
                        val nrpCache = junk.nonRootPrivateCache ?: continue
                        result.spaceFreed += nrpCache.length()
                        deletedDirs.addAll(listOf(nrpCache))
                        deletedFiles.addAll(emptyList())
                        junk.nonRootPrivateCache = null
                    }
                }
            }

            // Clear the non-root private caches through the accessibility service
            if (!task.isBackground && accService.isEnabled()
                    && AccServiceController.isLaunched()
                    && !worker.isRestricted
                    && SdkVersions.isAtLeastApi23) {
                // The freeStorage path needs an SDK below API 23 and this one API 23 or above, so
                // at most one of them runs for a task.
                val nrpCache = ArrayList<AppJunk>()
                for (junk in targets) if (junk.nonRootPrivateCache != null) nrpCache.add(junk)
                try {
                    // blockingGet waits for the accessibility service, and only the items it
                    // returns are counted. An error from the plan or a thrown exception is stored
                    // on the result without stopping the cleanup below.
                    val clearCacheResult = accService.submit(CleanPlan(nrpCache)).blockingGet() as CleanPlan.Builder
                    for (curJunk in clearCacheResult.items) {
                        val nrpCache = curJunk.nonRootPrivateCache!!
                        result.spaceFreed += nrpCache.length()
                        deletedDirs.addAll(listOf(nrpCache))
                        deletedFiles.addAll(emptyList())
                        curJunk.nonRootPrivateCache = null
                    }
                    val error = clearCacheResult.error
                    if (error != null) result.setError(error)
                } catch (e: Exception) {
                    result.setError(e)
                }
            }

            // This cleanup runs even after a cancel: emptied entries leave workerData and the rest
            // get size -1L.
            for (junk in targets) {
                if (junk.isEmpty) {
                    worker.workerData.remove(junk)
                } else {
                    junk.size = -1L
                }
            }
            return result
        } catch (e: IOException) {
            // An IOException keeps whatever counts were merged so far, and the partial result is
            // returned.
            result.setError(e)
        }
        return result
    }

    fun runFileDeleteTask(task: FileDeleteTask): FileDeleteTask.Result {
        val accService = accService
        val result = FileDeleteTask.Result(task)
        if (!worker.sdmContext.upgradeControl.isUpgraded(Upgrade.GARRIREN)) {
            result.requiresPro = true
            return result
        }

        if (worker.isCanceled) return result

        setProgress(R.string.progress_deleting)

        val deleteTargets = task.files
        try {
            // Here progress counts files, one step per mark in task.files.
            setProgressCount(0, deleteTargets.size)

            val cacheDelete = HashSet<StorageFile>()
            val processed = deleteTargets.iterator()
            val junk = task.target
            val deletedFiles = result.deletedFiles
            val deletedFolders = result.deletedFolders

            while (processed.hasNext()) {
                val mark = processed.next()
                setProgressTertiary(mark.path)
                val accServiceEnabled = accService.isEnabled()
                val accServiceLaunched = AccServiceController.isLaunched()

                Logger2.tag(TAG).log("acsServiceEnabled=%b, acsServiceLaunched=%b", accServiceEnabled, accServiceLaunched)

                // An FpCacheFile is not deleted directly when the accessibility service can act;
                // the whole target entry is submitted as a CleanPlan instead.
                if (mark is FpCacheFile && SdkVersions.isAtLeastApi23
                        && !worker.isRestricted && accServiceEnabled && accServiceLaunched) {
                    val clearCacheResult = try {
                        accService.submit(CleanPlan(listOf(junk))).blockingGet() as CleanPlan.Builder
                    } catch (e: Exception) {
                        // A failed submission stores the error and leaves the loop; the remaining
                        // marks are not processed, but the content cleanup after the loop still
                        // runs.
                        result.setError(e)
                        break
                    }
                    for (curJunk in clearCacheResult.items) {
                        val nrpCache = curJunk.nonRootPrivateCache!!
                        result.freedSpace += nrpCache.length()
                        deletedFolders.addAll(listOf(nrpCache))
                        deletedFiles.addAll(emptyList())
                        curJunk.nonRootPrivateCache = null
                    }
                    val error = clearCacheResult.error
                    if (error != null) result.setError(error)
                } else {
                    val deleteJob = SmartDeleteTask.builderFor(mark)
                    deleteJob.secure = true
                    val jobResult = deleteJob.execute(worker.smartIO)
                    result.freedSpace += jobResult.totalSize
                    deletedFolders.addAll(jobResult.errorFiles)
                    deletedFiles.addAll(jobResult.files)

                    if (jobResult.state == FolderFilterTask.HealthState.OK) {
                        // Marks that succeed, along with their related items from junk.content,
                        // are collected and removed only after the loop, so findRelated sees the
                        // full content for every mark.
                        cacheDelete.add(mark)
                        cacheDelete.addAll(ExclusionFilter.findRelated(mark, junk.content))
                    }
                }
                worker.incrementProgress()
            }
            junk.content.removeAll(cacheDelete)
            // After the removal, size is reset to -1L, and an entry left empty is dropped from
            // workerData.
            junk.size = -1L
            if (junk.isEmpty) worker.workerData.remove(junk)
            return result
        } catch (e: IOException) {
            result.setError(e)
        }
        return result
    }

    companion object {
        private val TAG = App.logTag("GarriRen", "Worker", "DeleteModule")
    }
}
