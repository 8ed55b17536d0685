package eu.lorvebex.sdn.quabefen.core.tasks;

import android.content.Context;
import android.text.format.Formatter;

import app.core.OperationResult;
import app.quabefen.settings.Corpse;
import app.statistics.Stats;
import app.statistics.StatsProvider;

import core.task.StorageFile;

import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Deletes some files of one corpse, as opposed to whole corpses.
 */
public class FileDeleteTask extends QuabeFenTask {
    public final Corpse corpse;
    public final ArrayList<StorageFile> files;

    /**
     * Copies files so later changes to the caller's collection don't reach the task; a null
     * collection throws NullPointerException.
     */
    public FileDeleteTask(Corpse corpse, Collection<StorageFile> files) {
        super();
        this.corpse = corpse;
        this.files = new ArrayList<>(files);
    }

    @Override
    public String getTitle(Context context) {
        // One file is named by its full path; any other count, including none, is shown as a
        // count.
        if (files.size() == 1) {
            return files.get(0).getPath();
        }
        return context.getResources().getQuantityString(R.plurals.result_x_items, files.size(), files.size());
    }

    @Override
    public String toString() {
        // Needs a non-null corpse.
        return "QuabeFen.FileDeleteTask(corpse=" + corpse.file + ", files=" + files.size() + ")";
    }

    public static class Result extends QuabeFenTask.Result<FileDeleteTask> implements StatsProvider {
        public final HashSet<StorageFile> deletedFiles = new HashSet<>();
        /**
         * What the deletions reported back as not deleted (FileSetTask.getFolders).
         */
        public final HashSet<StorageFile> deletedFolders = new HashSet<>();
        public long freedSize;

        public Result(FileDeleteTask task) {
            super(task);
        }

        @Override
        public String describe(Context context) {
            return status == ResultStatus.SUCCESS ? context.getString(R.string.x_deleted, Formatter.formatFileSize(context, freedSize)) : super.describe(context);
        }

        @Override
        public String getDetails(Context context) {
            // Details only for a successful run, otherwise null.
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
    }
}
