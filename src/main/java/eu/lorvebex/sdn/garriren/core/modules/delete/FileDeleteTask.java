/*
 * Represents a request to delete a set of storage files that belong to one app-junk entry,
 * together with the result type that reports what the deletion achieved. The constructor copies
 * the given files into a list. The title and toString are built from that list. Result collects
 * the deleted files, the deleted folders and the freed byte count, and turns them into stats and
 * user-facing strings.
 */
package eu.lorvebex.sdn.garriren.core.modules.delete;

import android.content.Context;
import android.text.format.Formatter;

import app.statistics.Stats;
import app.statistics.StatsProvider;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garriren.core.GarriRenTask;

import app.worker.TaskResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import core.task.StorageFile;

import util.StringUtils;

import app.cleaner.AppJunk;

import app.core.OperationResult;

public class FileDeleteTask extends GarriRenTask {
    /**
     * The app-junk entry the files belong to; it is only read here, by toString.
     */
    public final AppJunk target;
    /**
     * Holds its own copy of the constructor's collection, so later changes to the caller's
     * collection do not change what this task deletes.
     */
    public final ArrayList<StorageFile> files;

    public FileDeleteTask(AppJunk target, Collection<StorageFile> args) {
        this.target = target;
        files = new ArrayList<>(args);
    }

    /**
     * A single file is labelled by its own path. Any other count, including zero, uses the plural
     * items resource, with the size given as both the quantity and the format argument. For
     * example, four files look up the quantity-4 form with 4 filled in.
     */
    @Override
    public final String getTitle(Context context) {
        String label;
        int size = files.size();
        if (size == 1) {
            label = files.get(0).getPath();
        } else {
            label = context.getResources().getQuantityString(R.plurals.result_x_items, size, size);
        }
        return label;
    }

    /**
     * Filled in while the task runs. The two sets ignore a file that is added twice. freedSpace
     * counts bytes, because it is passed straight to the file-size formatter.
     */
    public static class Result extends GarriRenTask.Result implements StatsProvider {
        public final HashSet<StorageFile> deletedFiles = new HashSet<>();
        public final HashSet<StorageFile> deletedFolders = new HashSet<>();
        public long freedSpace = 0;
        public boolean requiresPro = false;

        public Result(FileDeleteTask task) {
            super(task);
        }

        /**
         * Produces exactly one Stats entry for this module, holding the freed size and the deleted
         * files; deletedFolders is not passed to the builder.
         */
        @Override
        public final Collection<Stats> collect(Context context) {
            Stats.Builder builder = new Stats.Builder(Stats.Source.GARRIREN);
            builder.setSize(freedSpace);
            builder.addFiles(deletedFiles);
            Stats stats = builder.build();
            return Collections.singletonList(stats);
        }

        /**
         * Only a successful run reports the formatted freed size; every other status falls back to
         * the base description.
         */
        @Override
        public final String describe(Context context) {
            if (status == TaskResult.ResultStatus.SUCCESS) {
                return context.getString(R.string.x_deleted, Formatter.formatFileSize(context, freedSpace));
            } else {
                return super.describe(context);
            }
        }

        /**
         * requiresPro is checked first, so it overrides even a successful status. On success, the
         * detail line is built from the sizes of the two sets. Any other status gives no details
         * (null).
         */
        @Override
        public final String getDetails(Context context) {
            if (requiresPro) {
                return context.getString(R.string.info_requires_pro);
            } else if (status == TaskResult.ResultStatus.SUCCESS) {
                OperationResult result = OperationResult.create(context);
                result.successful = deletedFiles.size();
                result.failed = deletedFolders.size();
                return result.toString();
            } else {
                return null;
            }
        }
    }

    @Override
    public final String toString() {
        return String.format("FileDeleteTask(target=%s, files=%s)", target, StringUtils.join(files));
    }
}
