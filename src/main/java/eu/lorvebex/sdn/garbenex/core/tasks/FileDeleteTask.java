/*
 * Describes deleting a given set of files picked from one filter, and the outcome of that
 * deletion. Result records the deleted files, the skipped files and the bytes freed, and feeds
 * them into statistics. It picks its wording from whether any space was freed, not from the result
 * status.
 */
package eu.lorvebex.sdn.garbenex.core.tasks;

import android.content.Context;
import android.text.format.Formatter;

import app.core.OperationResult;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;

import core.task.StorageFile;

import app.statistics.Stats;
import app.statistics.StatsProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class FileDeleteTask extends GarbeNexTask {
    public final Collection<StorageFile> files;
    public final Filter filter;

    public FileDeleteTask(Filter filter, Collection<StorageFile> files) {
        super();
        this.filter = filter;
        this.files = files;
    }

    @Override
    public final String getTitle(Context context) {
        // A single file is titled by its path; zero or several files get the plural item count.
        int fileCount = this.files.size();
        if (fileCount == 1) {
            return this.files.iterator().next().getPath();
        } else {
            return context.getResources().getQuantityString(R.plurals.result_x_items, fileCount, fileCount);
        }
    }

    public static class Result extends GarbeNexTask.Result implements StatsProvider {
        /**
         * These are sets, so each file is counted once in the success and failure counts.
         */
        public final HashSet<StorageFile> deletedFiles = new HashSet<>();
        public final HashSet<StorageFile> skippedFiles = new HashSet<>();
        /**
         * Compared with zero in describe and getDetails, so a run that freed 0 bytes is reported
         * by its counts only.
         */
        public long spaceFreed = 0L;

        public Result(FileDeleteTask task) {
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
        public final String describe(Context context) {
            // When bytes were freed, the headline is the freed size and getDetails carries the
            // success and failure counts. When nothing was freed, the counts move into the
            // headline and getDetails returns null, so the counts are shown once either way.
            if (spaceFreed > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(context.getString(R.string.x_deleted, Formatter.formatFileSize(context, spaceFreed)));
                return builder.toString();
            } else {
                OperationResult operationResult = OperationResult.create(context);
                operationResult.successful = deletedFiles.size();
                operationResult.failed = skippedFiles.size();
                return operationResult.toString();
            }
        }

        @Override
        public final String getDetails(Context context) {
            if (spaceFreed > 0) {
                OperationResult operationResult = OperationResult.create(context);
                operationResult.successful = deletedFiles.size();
                operationResult.failed = skippedFiles.size();
                return operationResult.toString();
            }
            return null;
        }
    }
}
