/*
 * Describes a delete job for cleaner results and the result it produces. A task either holds a
 * list of AppJunk targets or, when no list was given, stands for all items; getTitle, toString and
 * the Converter follow that split. The Converter writes only the action and the background flag to
 * a map. It rebuilds a task from such a map with no target list, so a restored task always covers
 * all items. The nested Result gathers freed space and file sets through mergeResult, then turns
 * them into stats, a text summary and a parcelable report.
 */
package eu.lorvebex.sdn.garriren.core.modules.delete

import android.content.Context
import android.text.format.Formatter

import parcel.AbstractParcelable
import taskdata.Bundleable
import exporting.ReportProvider as ParcelableProvider

import app.statistics.Stats
import app.statistics.StatsProvider

import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.garriren.core.GarriRenTask

import app.worker.TaskResult
import app.worker.WorkerTask
import app.worker.WorkerType

import core.task.FileSetTask as FileSetResult
import core.task.StorageFile

import util.StringUtils

import app.cleaner.AppJunk
import app.cleaner.ParcelableAppJunk

import app.core.OperationResult

class DeleteTask : GarriRenTask, Bundleable<DeleteTask.Converter> {
    val targets: List<AppJunk>
    val delete: Boolean
    val background: Boolean
    val allowPro: Boolean

    /** delete and background under the names the delete module reads them by. */
    val isAll: Boolean
        get() = delete
    val isBackground: Boolean
        get() = background

    constructor(options: DeleteOptions) : super() {
        // A null target list becomes an empty list and sets delete, which marks the task as
        // covering all items.
        targets = options.targets ?: emptyList()
        delete = options.targets == null
        background = options.background
        allowPro = options.allTargets
    }

    override fun getConverterClass(): Class<Converter> {
        return Converter::class.java
    }

    override fun getTitle(context: Context): String {
        // A single chosen target shows its name, and an all-items task shows a fixed label.
        // Otherwise the target sizes are summed: two targets of 1 MB and 3 MB give a title built
        // from 4 MB freed and a count of 2.
        if (!delete && targets.size == 1) {
            return targets[0].name
        } else if (delete) {
            return context.getString(R.string.all_items)
        } else {
            var size = 0L
            for (target in targets) {
                size += target.size
            }
            return String.format(
                "%s (%s)",
                context.resources.getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, size)),
                context.resources.getQuantityString(R.plurals.result_x_items, targets.size, targets.size)
            )
        }
    }

    override fun toString(): String {
        return String.format(
            "DeleteTask(targets=%s, all=%s, background=%b)",
            StringUtils.join(
                targets
            ), delete, background
        )
    }

    class DeleteOptions {
        var targets: List<AppJunk>? = null
        var background: Boolean = false
        var allTargets: Boolean = false
    }

    class Result : GarriRenTask.Result, StatsProvider, ParcelableProvider {
        var spaceFreed: Long = 0L
        var requiresPro: Boolean = false
        val deletedFiles: HashSet<StorageFile> = HashSet<StorageFile>()
        val deletedDirs: HashSet<StorageFile> = HashSet<StorageFile>()
        val failedFiles: HashSet<StorageFile> = HashSet<StorageFile>()

        constructor(task: DeleteTask) : super(task)

        /**
         * Adds the set's total size to spaceFreed and collects its files; repeated calls
         * accumulate, and the hash sets drop duplicates.
         */
        fun mergeResult(result: FileSetResult) {
            this.spaceFreed += result.totalSize
            deletedFiles.addAll(result.files)
            deletedDirs.addAll(result.errorFiles)
        }

        override fun collect(context: Context): Collection<Stats> {
            val builder = Stats.Builder(Stats.Source.GARRIREN)
            builder.setSize(this.spaceFreed)
            builder.addFiles(this.deletedFiles)
            return listOf(builder.build())
        }

        override fun createReport(context: Context): AbstractParcelable {
            val parcelable: ParcelableAppJunk = ParcelableAppJunk()
            parcelable.statusCode = TaskResult.getStatusCode(this.status)
            parcelable.description = this.describe(context)
            parcelable.details = this.getDetails(context)
            return parcelable
        }

        override fun describe(context: Context): String {
            // On success the text reports the freed space as formatted by
            // Formatter.formatFileSize; other statuses fall back to the base description.
            if (this.status == TaskResult.ResultStatus.SUCCESS) {
                return context.getString(
                    R.string.x_deleted,
                    Formatter.formatFileSize(context, this.spaceFreed)
                )
            } else {
                return super.describe(context)
            }
        }

        override fun getDetails(context: Context): String? {
            // A pro requirement takes precedence over the counts, and results that did not succeed
            // give no details.
            if (this.requiresPro) return context.getString(R.string.info_requires_pro)
            if (this.status == TaskResult.ResultStatus.SUCCESS) {
                val result: OperationResult = OperationResult.create(context)
                result.successful = this.deletedFiles.size
                result.skipped = this.failedFiles.size
                result.failed = this.deletedDirs.size
                return result.toString()
            }
            return null
        }
    }

    class Converter : Bundleable.BaseConverter() {
        override fun toMap(workerTask: WorkerTask?): HashMap<Any?, Any?> {
            val task: DeleteTask = workerTask as DeleteTask
            val data: HashMap<Any?, Any?> = HashMap<Any?, Any?>()
            data.put("identifier", "worker_garriren")
            data.put("action", "delete")
            // The background key is written only when it is true, and createTask leaves background
            // false when the key is absent.
            if (task.background) data.put("background", task.background)
            return data
        }

        public override fun createTask(json: MutableMap<Any?, Any?>): WorkerTask? {
            var task: WorkerTask? = null
            // Returns null unless the map names the GARRIREN worker type and the delete action.
            if (matchesType(json, WorkerType.GARRIREN) && matchesAction("delete", json)) {
                val options: DeleteOptions = DeleteOptions()
                if (json.containsKey("background")) {
                    options.background = json.get("background") as Boolean
                }
                task = DeleteTask(options)
            }
            return task
        }
    }
}
