package eu.lorvebex.sdn.quabefen.core.tasks;

import android.content.Context;
import android.text.format.Formatter;

import app.core.OperationResult;
import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenParcel;
import app.statistics.Stats;
import app.statistics.StatsProvider;
import app.worker.WorkerTask;
import app.worker.WorkerType;

import core.task.StorageFile;

import eu.lorvebex.sdn.R;

import exporting.ReportProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import parcel.AbstractParcelable;
import taskdata.Bundleable;

/**
 * Deletes the given corpses, or, when none are given (or deleteAll is set), every corpse of the
 * last scan; with a package name only the corpses that app owns.
 */
public class DeleteTask extends QuabeFenTask implements Bundleable<DeleteTask.Converter> {
    public final ArrayList<Corpse> targets;
    public final boolean deleteAll;
    public final String packageName;

    /**
     * Copies the builder's collection so later changes to it don't reach the task. Only a null
     * collection switches to delete-all; an empty one, without the flag, leaves zero targets.
     */
    public DeleteTask(DeleteTaskBuilder builder) {
        super();
        this.targets = builder.corpses != null ? new ArrayList<>(builder.corpses) : new ArrayList<>();
        this.deleteAll = builder.deleteAll || builder.corpses == null;
        this.packageName = builder.packageName;
    }

    public static class DeleteTaskBuilder {
        public Collection<Corpse> corpses;
        public boolean deleteAll;
        public String packageName;
    }

    @Override
    public final Class<Converter> getConverterClass() {
        return Converter.class;
    }

    @Override
    public String getTitle(Context context) {
        // A single target is named after its file; this must not fire for delete-all, whose title
        // ignores the targets.
        if (!deleteAll && targets.size() == 1) {
            return targets.get(0).file.getName();
        }
        if (deleteAll) {
            return context.getString(R.string.all_items);
        }
        // Example: targets of 100 and 250 bytes give 350 bytes formatted with a count of 2; no
        // targets give 0 bytes and a count of 0.
        long size = 0;
        for (Corpse corpse : targets) {
            size += corpse.getSize();
        }
        return String.format("%s (%s)",
                context.getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, size)),
                context.getResources().getQuantityString(R.plurals.result_x_items, targets.size(), targets.size()));
    }

    @Override
    public String toString() {
        return "QuabeFen.DeleteTask(deleteAll=" + deleteAll + ", packageName=" + packageName + ", targets=" + targets.size() + ")";
    }

    /**
     * Only the delete-everything form travels in an intent, with its package name.
     */
    public static class Converter extends Bundleable.BaseConverter {
        @Override
        public final WorkerTask createTask(Map values) {
            // Maps meant for another worker or action yield null rather than a task.
            if (!isForWorker(values, WorkerType.QUABEFEN) || !isAction("delete", values)) return null;
            DeleteTaskBuilder builder = new DeleteTaskBuilder();
            // Targets never travel, so every task read back deletes all, limited only by an
            // optional package name.
            builder.deleteAll = true;
            builder.packageName = (String) values.get("packageName");
            return new DeleteTask(builder);
        }

        @Override
        public final HashMap toMap(WorkerTask task) {
            DeleteTask deleteTask = (DeleteTask) task;
            HashMap<String, Object> map = new HashMap<>();
            map.put("identifier", WorkerType.QUABEFEN.key);
            map.put("action", "delete");
            // An absent key reads back as null, matching a task built without a package name.
            if (deleteTask.packageName != null) map.put("packageName", deleteTask.packageName);
            return map;
        }
    }

    public static class Result extends QuabeFenTask.Result<DeleteTask> implements StatsProvider, ReportProvider {
        public final HashSet<StorageFile> deletedFiles = new HashSet<>();
        /**
         * What the deletions reported back as not deleted (FileSetTask.getFolders).
         */
        public final HashSet<StorageFile> deletedFolders = new HashSet<>();
        public long freedSize;

        public Result(DeleteTask task) {
            super(task);
        }

        @Override
        public String describe(Context context) {
            // Only a successful run reports the freed size; other statuses fall back to the base
            // description.
            return status == ResultStatus.SUCCESS ? context.getString(R.string.x_deleted, Formatter.formatFileSize(context, freedSize)) : super.describe(context);
        }

        @Override
        public String getDetails(Context context) {
            // No details unless the run succeeded, so the report then carries null details.
            if (status != ResultStatus.SUCCESS) return null;
            OperationResult operationResult = OperationResult.create(context);
            operationResult.successful = deletedFiles.size();
            operationResult.failed = deletedFolders.size();
            return operationResult.toString();
        }

        @Override
        public final Collection<Stats> collect(Context context) {
            // One stats entry holding the freed size and each deleted file.
            Stats.Builder builder = new Stats.Builder(Stats.Source.QUABEFEN);
            builder.setSize(freedSize);
            builder.addFiles(deletedFiles);
            return Collections.singletonList(builder.build());
        }

        @Override
        public final AbstractParcelable createReport(Context context) {
            AbstractParcelable report = new QuabeFenParcel();
            report.statusCode = getStatusCode(status);
            report.description = describe(context);
            report.details = getDetails(context);
            return report;
        }
    }
}
