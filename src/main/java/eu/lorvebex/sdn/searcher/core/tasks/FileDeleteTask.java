/*
 * Describes a searcher request to delete a list of storage files, together with the result that
 * gathers its outcome. Result.merge folds in one FileSetTask at a time: it adds that task's total
 * size to size, its files to files and its error files to folders. describe and getDetails turn
 * these totals into text, and collect reports the size and deleted files as one Stats entry from
 * the searcher source.
 */
package eu.lorvebex.sdn.searcher.core.tasks;

import android.content.Context;
import android.text.format.Formatter;

import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.core.OperationResult;
import app.statistics.Stats;
import app.statistics.StatsProvider;
import core.task.FileSetTask;
import core.task.StorageFile;

public class FileDeleteTask extends SearcherTask {
    public final List<StorageFile> files;

    public FileDeleteTask(ArrayList<StorageFile> files) {
        super();
        this.files = files;
    }

    @Override
    public final String getTitle(Context context) {
        // A single file is titled by its path, and any other count, including zero, uses the
        // plural "items" string with the list size.
        if (files.size() == 1) return files.get(0).getPath();
        else
            return context.getResources().getQuantityString(R.plurals.result_x_items, files.size(), files.size());
    }

    public static class Result extends SearcherTask.Result<FileDeleteTask> implements StatsProvider {
        /**
         * These are sets, so a file merged twice is counted only once.
         */
        public final HashSet<StorageFile> files;
        /**
         * Filled from the error files of each merged task, so its size is shown as the failed
         * count.
         */
        public final HashSet<StorageFile> folders;
        /**
         * Total bytes summed across all merges, starting at 0.
         */
        public long size = 0;

        public Result(FileDeleteTask task) {
            super(task);
            files = new HashSet<>();
            folders = new HashSet<>();
        }

        @Override
        public final String describe(Context context) {
            // Once any bytes are counted, the description shows the formatted total, and otherwise
            // it falls back to the success and failure counts.
            if (size > 0) return context.getString(R.string.x_deleted, Formatter.formatFileSize(context, size));
            else {
                OperationResult operationResult = OperationResult.create(context);
                operationResult.successful = files.size();
                operationResult.failed = folders.size();
                return operationResult.toString();
            }
        }

        @Override
        public final String getDetails(Context context) {
            // The counts are given as details only when describe has shown the size instead, so
            // nothing is repeated when size is 0.
            if (size > 0) {
                OperationResult operationResult = OperationResult.create(context);
                operationResult.successful = files.size();
                operationResult.failed = folders.size();
                return operationResult.toString();
            }
            return null;
        }

        @Override
        public final Collection<Stats> collect(Context context) {
            Stats.Builder builder = new Stats.Builder(Stats.Source.SEARCHER);

            builder.setSize(size);
            builder.addFiles(files);

            // A single Stats entry covers the whole deletion, however many merges fed it.
            return Collections.singletonList(builder.build());
        }

        public final void merge(FileSetTask result) {
            size += result.getTotalSize();
            files.addAll(result.getFiles());
            folders.addAll(result.getErrorFiles());
        }
    }
}
