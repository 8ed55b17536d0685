/*
 * Request to delete a list of explorer objects, with a result that tracks freed bytes and per-file
 * outcomes. Results from file-set operations are merged through addResult, which sums their sizes
 * and adds their successful and failed files. The result then feeds usage statistics and a
 * deleted/gained summary.
 */
package eu.lorvebex.sdn.explorer.core.modules.delete;

import util.LocaleUtils;

import android.content.Context;
import android.text.format.Formatter;

import app.statistics.Stats;
import app.statistics.StatsProvider;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import app.worker.TaskResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import core.task.FileSetTask;
import core.task.StorageFile;

import explorer.ExplorerObject;

import app.core.OperationResult;

import checks.Preconditions;

public final class DeleteTask extends ExplorerTask {
    public final List<ExplorerObject> items;

    public DeleteTask(ArrayList<ExplorerObject> queuedItems) {
        this.items = queuedItems;
    }

    @Override
    public final String getTitle(Context context) {
        String title;
        Preconditions.checkParameter("context", context);
        List<ExplorerObject> deleteList = items;
        int count = deleteList.size();
        // A single item is titled by its full path; any other count, including zero, is titled by
        // a plural item count.
        if (count == 1) {
            title = deleteList.get(0).getPath();
            Preconditions.checkExpression("{\n            deleteList[0].path\n        }", title);
        } else {
            title = context.getResources().getQuantityString(R.plurals.result_x_items, count, count);
            Preconditions.checkExpression("{\n            context.re…, count, count)\n        }", title);
        }
        return title;
    }


    public static final class Result extends ExplorerResult<DeleteTask, StorageFile> implements StatsProvider {
        /**
         * Sum of getTotalSize over every FileSetTask passed to addResult.
         */
        public long deletedBytes;

        public Result(DeleteTask task) {
            super(task);
        }

        @Override
        public final Collection<Stats> collect(Context context) {
            Preconditions.checkParameter("context", context);
            // Records one explorer statistics entry holding the freed size and the successful
            // files.
            Stats.Builder b = new Stats.Builder(Stats.Source.EXPLORER);
            b.setSize(deletedBytes);
            b.addFiles(successfulItems);
            return LocaleUtils.listOf(b.build());
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkParameter("context", context);

            if (status == TaskResult.ResultStatus.SUCCESS) {
                // The count here is the number of requested items, not successfulItems, so a
                // partial failure still shows the full count. The gained part formats
                // deletedBytes, and an arrow joins the two parts.
                return context.getString(R.string.x_deleted, context.getResources().getQuantityString(R.plurals.result_x_items, ((DeleteTask)task).items.size(), ((DeleteTask)task).items.size())) +
                        " --> " +
                        context.getString(R.string.x_gained, Formatter.formatFileSize(context, deletedBytes));

            } else {
                return super.describe(context);
            }
        }

        @Override
        public final String getDetails(Context context) {
            OperationResult opResult = OperationResult.create(context);
            opResult.successful = successfulItems.size();
            opResult.skipped = skippedItems.size();
            opResult.failed = failedItems.size();
            return opResult.toString();
        }

        /**
         * May be called repeatedly: results of 100 and 250 bytes leave deletedBytes at 350, while
         * a file seen twice stays once in each set.
         */
        public final void addResult(FileSetTask smartResult) {
            deletedBytes += smartResult.getTotalSize();
            successfulItems.addAll(smartResult.getFiles());
            failedItems.addAll(smartResult.getErrorFiles());
        }
    }
}
