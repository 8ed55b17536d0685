/*
 * Describes a cleaner delete job that removes either every item or only the items of a chosen set
 * of filters, and it also describes the job's outcome. The task supplies its own title, and a
 * Converter turns the job into a plain map of identifier and action and back again. Result gathers
 * the deleted files, the skipped files and the bytes freed, and turns them into statistics, a
 * report parcel and the text shown to the user. Only the describe and getDetails text depend on
 * the status; the statistics are built the same way whatever the status.
 */
package eu.lorvebex.sdn.garbenex.core.tasks;

import android.content.Context;
import android.text.format.Formatter;

import app.core.OperationResult;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;

import parcel.AbstractParcelable;
import taskdata.Bundleable;
import exporting.ReportProvider;

import core.task.StorageFile;

import app.statistics.Stats;
import app.statistics.StatsProvider;

import garbenex.ParcelableTask;

import app.worker.WorkerTask;
import app.worker.WorkerType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DeleteTask extends GarbeNexTask implements Bundleable<DeleteTask.Converter> {
    /**
     * Null for a delete-all task; otherwise a private copy of the filters passed in, so later
     * changes to the caller's collection do not alter the job.
     */
    public final ArrayList<Filter> filters;
    public final boolean deleteAll;

    public DeleteTask() {
        super();
        this.filters = null;
        this.deleteAll = true;
    }

    public DeleteTask(Collection<Filter> filters) {
        super();
        this.filters = new ArrayList<>(filters);
        this.deleteAll = false;
    }

    @Override
    public final Class<Converter> getConverterClass() {
        return Converter.class;
    }

    @Override
    public final String getTitle(Context context) {
        // The deleteAll check must come first, because filters is null for a delete-all task and
        // size() would throw.
        if (!deleteAll && this.filters.size() == 1) {
            return this.filters.get(0).getLabel();
        }
        if (deleteAll) {
            return context.getString(R.string.all_items);
        } else {
            // Sums size and file count over all filters: two filters of 100 and 300 bytes holding
            // 2 and 5 files give 400 bytes and 7 items. An empty filter list gives 0 bytes and 0
            // items.
            long size = 0L;
            int fileCount = 0;
            for (Filter filter : this.filters) {
                size += filter.getSize();
                fileCount += filter.getContent().size();
            }
            return String.format("%s (%s)",
                    context.getResources().getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, size)),
                    context.getResources().getQuantityString(R.plurals.result_x_items, fileCount, fileCount));
        }
    }

    public static class Converter extends Bundleable.BaseConverter {
        @Override
        public final WorkerTask createTask(Map data) {
            // Any map with the cleaner worker type and the delete action becomes a delete-all
            // task, because the map carries no filters.
            if (hasWorkerType(data, WorkerType.GARBENEX) && hasAction("delete", data))
                return new DeleteTask();
            return null;
        }

        @Override
        public final HashMap<String, Object> toMap(WorkerTask task) {
            DeleteTask subTask = (DeleteTask) task;
            HashMap<String, Object> map = new HashMap<>();
            map.put("identifier", "worker_garbenex");
            map.put("action", "delete");
            return map;
        }
    }

    public static class Result extends GarbeNexTask.Result implements StatsProvider, ReportProvider {
        /**
         * These are sets, so a file added twice is counted once in the details.
         */
        public final HashSet<StorageFile> deletedFiles = new HashSet<>();
        public final HashSet<StorageFile> skippedFiles = new HashSet<>();
        public long spaceFreed = 0L;

        public Result(DeleteTask task) {
            super(task);
        }

        @Override
        public final Collection<Stats> collect(Context context) {
            Stats.Builder builder = new Stats.Builder(Stats.Source.GARBENEX);
            builder.setSize(spaceFreed);
            builder.addFiles(deletedFiles);
            return Collections.singletonList(builder.build());
        }

        @Override
        public final AbstractParcelable createReport(Context context) {
            AbstractParcelable parcelable = new ParcelableTask();
            parcelable.statusCode = getStatusCode(status);
            parcelable.description = describe(context);
            parcelable.details = getDetails(context);
            return parcelable;
        }

        @Override
        public final String describe(Context context) {
            if (status == ResultStatus.SUCCESS) {
                StringBuilder builder = new StringBuilder();
                builder.append(context.getString(R.string.x_deleted, Formatter.formatFileSize(context, spaceFreed)));
                return builder.toString();
            } else {
                return super.describe(context);
            }
        }

        @Override
        public final String getDetails(Context context) {
            // The counts appear only on success; any other status gives null details.
            if (status == ResultStatus.SUCCESS) {
                OperationResult operationResult = OperationResult.create(context);
                operationResult.successful = deletedFiles.size();
                operationResult.failed = skippedFiles.size();
                return operationResult.toString();
            }
            return null;
        }
    }
}
