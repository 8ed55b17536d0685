/*
 * Describes the deletion of a set of FileItem entries in the biggest-files tool and gathers its
 * outcome. The task keeps its own copy of the items and titles itself either by the single item's
 * path or by an item count. Its Result merges FileSetTask outcomes through addScanResult, then
 * turns the totals into a freed-size message, a success and failure breakdown, and a Stats record.
 */
package eu.lorvebex.sdn.biggest.core.modules.delete;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Formatter;

import biggest.FileItem;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.biggest.core.modules.BiggestTask;

import core.task.FileSetTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import app.statistics.Stats;
import app.statistics.StatsProvider;

import app.core.OperationResult;

import app.worker.TaskResult;

public class FileDeleteTask extends BiggestTask {
    public final ArrayList items;

    /**
     * Copies the collection, so later changes to the caller's collection do not alter the task.
     */
    public FileDeleteTask(Collection<FileItem> toDelete) { items = new ArrayList<>(toDelete); }

    @Override
    public final String getTitle(Context info) {
        int file = items.size();
        // A single item shows its path; any other count, zero included, uses the plural resource,
        // so 3 items give the count-3 form.
        if (file == 1) {
            String file_path = ((FileItem)this.items.get(0)).file.getPath();
            return file_path;
        } else {
            Resources res = info.getResources();
            String path = res.getQuantityString(R.plurals.result_x_items, file, file);
            return path;
        }
    }

    public static class Result extends BiggestTask.Result implements StatsProvider {
        /**
         * paths holds the successfully handled files and files holds the error files; both are
         * sets, so a path merged twice counts once.
         */
        public final HashSet paths = new HashSet();
        public final HashSet files = new HashSet();
        public long totalSize = 0L;

        public Result(FileDeleteTask deleteTask) { super(deleteTask); }

        @Override
        public final String describe(Context path1) {
            if (status == TaskResult.ResultStatus.SUCCESS) {
                String path0 = path1.getString(R.string.x_deleted, Formatter.formatFileSize(path1, totalSize));
                return path0;
            } else {
                return super.describe(path1);
            }
        }

        @Override
        public final String getDetails(Context path1) {
            if (status == TaskResult.ResultStatus.SUCCESS) {
                // On success, successful is the size of paths and failed is the size of files; any
                // other status yields no details.
                OperationResult heuristic = OperationResult.create(path1);
                int file = paths.size();
                heuristic.successful = file;
                file = files.size();
                heuristic.failed = file;
                String path0 = heuristic.toString();
                return path0;
            } else {
                return null;
            }
        }

        @Override
        public final java.util.Collection<Stats> collect(Context context) {
            // A single Stats record carries the total size and only the successful paths; the
            // error files are not included.
            Stats.Builder statsBuilder = new Stats.Builder(Stats.Source.BIGGEST);
            statsBuilder.setSize(totalSize);
            HashSet paths = this.paths;
            statsBuilder.addFiles(paths);

            Stats stats = statsBuilder.build();
            return Collections.singletonList(stats);
        }

        public final void addScanResult(FileSetTask scanResult) {
            // Sizes add up on each merge: results of 100 and 250 bytes give a totalSize of 350.
            long totalSize = this.totalSize + scanResult.getTotalSize();
            this.totalSize = totalSize;
            paths.addAll(scanResult.getFiles());
            files.addAll(scanResult.getErrorFiles());
        }
    }
}
