/*
 * Describes a delete request for the duplicates worker: all items, a set of clone groups, or a
 * list of single files. It builds the title shown for the request and a Result that collects what
 * was deleted or skipped. The Result turns those totals into text, statistics and a saved report.
 * A Converter turns the task into a map of identifier and action and back again.
 */
package eu.lorvebex.sdn.duplicates.core.tasks;

import android.content.Context;
import android.text.format.Formatter;

import parcel.AbstractParcelable;
import taskdata.Bundleable;
import exporting.ReportProvider;

import eu.lorvebex.sdn.R;

import duplicates.CloneSet;
import duplicates.DuplicatesSavedState;
import duplicates.HashedFile;

import app.statistics.Stats;
import app.statistics.StatsProvider;

import app.core.OperationResult;

import app.worker.WorkerTask;
import app.worker.WorkerType;

import core.task.FileSetTask;
import core.task.StorageFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DeleteTask extends DuplicatesTask implements Bundleable<DeleteTask.Converter> {
    /**
     * At most one of selectedFiles and selectedGroups is non-null, and each constructor copies its
     * input, so later changes to the caller's collection do not affect the task.
     */
    public final ArrayList<HashedFile> selectedFiles;
    public final ArrayList<CloneSet> selectedGroups;
    public final boolean deleteAll;

    /**
     * The delete-all form leaves both selections null.
     */
    public DeleteTask() {
        selectedFiles = null;
        selectedGroups = null;
        deleteAll = true;
    }

    public DeleteTask(Collection<CloneSet> groups) {
        selectedFiles = null;
        selectedGroups = new ArrayList<>(groups);
        deleteAll = false;
    }

    public DeleteTask(List<HashedFile> files) {
        selectedFiles = new ArrayList<>(files);
        selectedGroups = null;
        deleteAll = false;
    }

    @Override
    public Class<Converter> getConverterClass() {
        return Converter.class;
    }

    @Override
    public String getTitle(Context context) {
        List<HashedFile> toDelete = selectedFiles;
        // Only a non-delete-all task with exactly one selected file skips this block and returns
        // that file's path at the end.
        if (deleteAll || toDelete == null || toDelete.size() != 1) {
            // Groups take priority over files. For two groups with 3 and 2 clones, the title shows
            // the summed wastedBytes and "5" items, because the count adds clone sizes, not
            // groups.
            if (selectedGroups != null && selectedGroups.size() > 0) {
                long spaceToBeFreed = 0;
                int groups = 0;
                for (CloneSet group : selectedGroups) {
                    spaceToBeFreed += group.wastedBytes();
                    groups += group.clones.size();
                }
                return String.format("%s (%s)", context.getResources().getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, spaceToBeFreed)),
                        context.getResources().getQuantityString(R.plurals.result_x_items, groups, groups));
            }

            // For a file list, the title shows the sum of file lengths and the list size. For
            // example, files of 1,000 and 500 bytes give 1,500 bytes and 2 items.
            if (toDelete != null && toDelete.size() > 0) {
                if (toDelete.size() == 1) {
                    return toDelete.get(0).getPath();
                }

                long spaceToBeFreed = 0;
                for (HashedFile hashedFile : toDelete) {
                    spaceToBeFreed += hashedFile.length();
                }
                return String.format("%s (%s)", context.getResources().getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, spaceToBeFreed)),
                        context.getResources().getQuantityString(R.plurals.result_x_items, toDelete.size(), toDelete.size()));
            }

            // Used when no groups or files are given, as in the delete-all form.
            return context.getString(R.string.all_items);
        }
        return toDelete.get(0).getPath();
    }

    public static class Result extends DuplicatesTask.Result implements StatsProvider, ReportProvider {
        /**
         * Paths are held in HashSets, so a path reported by several accumulate calls is counted
         * once in deleted or skipped.
         */
        public final HashSet<StorageFile> deletedPaths = new HashSet<>();
        public final HashSet<StorageFile> skippedPaths = new HashSet<>();
        public long freedBytes = 0;
        public boolean requiresPro;

        public Result(DeleteTask task) {
            super(task);
        }

        /**
         * Can be called once per FileSetTask result. freedBytes grows by each result's total size
         * even when its paths were already in deletedPaths.
         */
        public void accumulate(FileSetTask result) {
            freedBytes += result.getTotalSize();
            deletedPaths.addAll(result.getFiles());
            skippedPaths.addAll(result.getErrorFiles());
        }

        @Override
        public String describe(Context c) {
            if (status == ResultStatus.SUCCESS) {
                return c.getString(R.string.x_deleted, Formatter.formatFileSize(c, freedBytes));
            } else {
                return super.describe(c);
            }
        }

        @Override
        public String getDetails(Context c) {
            // requiresPro is checked before status, so it overrides the success details.
            if (requiresPro) return c.getString(R.string.info_requires_pro);
            if (status == ResultStatus.SUCCESS) {
                // On success, the details show how many paths were deleted and how many skipped;
                // any other status gives no details.
                OperationResult opResult = OperationResult.create(c);
                opResult.showAll = true;
                opResult.successful = deletedPaths.size();
                opResult.failed = skippedPaths.size();
                return opResult.toString();
            }
            return null;
        }

        @Override
        public Collection<Stats> collect(Context c) {
            Stats.Builder builder = new Stats.Builder(Stats.Source.DUPLICATES);
            builder.setSize(freedBytes);
            builder.addFiles(deletedPaths);
            return Collections.singletonList(builder.build());
        }

        @Override
        public AbstractParcelable createReport(Context context) {
            AbstractParcelable reportData = new DuplicatesSavedState();
            reportData.statusCode = getStatusCode(status);
            reportData.description = describe(context);
            reportData.details = getDetails(context);
            return reportData;
        }
    }

    public static class Converter extends Bundleable.BaseConverter {

        @Override
        public WorkerTask createTask(Map map) {
            // The map must name the duplicates worker and the "delete" action; any other map
            // yields null so another converter can handle it.
            if (Bundleable.BaseConverter.isForWorker(map, WorkerType.DUPLICATES) && Bundleable.BaseConverter.isAction("delete", map)) {
                return new DeleteTask();
            }
            return null;
        }

        @Override
        public HashMap<String, Object> toMap(WorkerTask task) {
            DeleteTask deleteTask = (DeleteTask) task;
            HashMap<String, Object> map = new HashMap<>();
            map.put("identifier", "worker_duplicates");
            map.put("action", "delete");
            return map;
        }
    }

}
