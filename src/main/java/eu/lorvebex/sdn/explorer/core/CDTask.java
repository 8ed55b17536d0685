/*
 * Describes a request to open a directory in the explorer, optionally naming a file to point at,
 * and carries the listing that comes back. The task holds only the two target paths. Its nested
 * Result takes the file from the task, is filled with a DirObject, and turns that listing plus the
 * directory's storage size into a one-line summary. Result's getData and describe both need data
 * to be set first, and fail the precondition check otherwise.
 */
package eu.lorvebex.sdn.explorer.core;

import android.content.Context;
import android.text.format.Formatter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.storage.StorageSize;

import app.worker.DataWorker;
import app.worker.Task;
import app.worker.TaskResult;

import java.util.List;
import java.util.Locale;

import core.task.StorageFile;

import explorer.DirObject;
import explorer.ExplorerObject;

import checks.Preconditions;

import text.UriModes;

public final class CDTask extends ExplorerTask implements Task<Object> {
    public final StorageFile targetPath;
    public final StorageFile targetFile;

    /**
     * Either target may be null; this no-argument form leaves both of them null.
     */
    public CDTask() {
        this(null, null);
    }
    public CDTask(StorageFile storageFile) {
        this(storageFile, null);
    }
    public CDTask(StorageFile storageFile, StorageFile storageFile2) {
        targetPath = storageFile;
        targetFile = storageFile2;
    }

    @Override
    public final String toString() {
        // Locale.US keeps this text the same whatever the device locale is.
        String format = String.format(Locale.US, "CDTask(targetPath=%s, targetFile=%s)", targetPath, targetFile);
        Preconditions.checkExpression("format(locale, format, *args)", format);
        return format;
    }


    @Override
    public final String getTitle(Context context) {
        Preconditions.checkParameter("context", context);
        int i = 3 << 2;
        // Produces "<explorer label> - <open label>" from two string resources.
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), context.getString(R.string.button_open)}, 2, "%s - %s", "format(format, *args)");
    }

    public static final class Result extends ExplorerTask.ExplorerResult<CDTask, ExplorerObject> implements DataWorker.DataHolder<ExplorerObject> {
        public final StorageFile targetFile;
        public DirObject data;
        public StorageFile path;

        /**
         * Copies the task's targetFile so the result still names it without going back to the
         * task.
         */
        public Result(CDTask task) {
            super(task);
            Preconditions.checkParameter("task", task);
            targetFile = task.targetFile;
        }

        @Override
        public final List<ExplorerObject> getData() {
            Preconditions.checkNotNull(data);
            return data.content;
        }


        @Override
        public final String describe(Context context) {
            Preconditions.checkParameter("context", context);
            if (status != TaskResult.ResultStatus.SUCCESS) return super.describe(context);
            DirObject dirObject = data;
            Preconditions.checkNotNull(dirObject);
            StorageSize sizeInfo = dirObject.storageSize;
            String str;
            String str2;
            if (sizeInfo != null) {
                long used = sizeInfo.getUsed();
                long capacity = sizeInfo.capacity;
                // Free space is capacity minus used, so a 64 GB volume with 40 GB used shows 24 GB
                // free.
                str = Formatter.formatShortFileSize(context, capacity - used);
                Preconditions.checkExpression("formatShortFileSize(cont\u2026capacity - sizeInfo.used)", str);
                str2 = Formatter.formatShortFileSize(context, capacity);
                Preconditions.checkExpression("formatShortFileSize(context, sizeInfo.capacity)", str2);
            } else {
                // Without size information, both the free part and the capacity part show "?".
                str = "?";
                str2 = str;
            }
            DirObject tmp3 = data;
            Preconditions.checkNotNull(tmp3);
            int size = tmp3.content.size();
            // Builds the summary as item count, free space and capacity joined by commas, with the
            // item count choosing the plural form.
            return context.getResources().getQuantityString(R.plurals.result_x_items, size, size) +
                    ", " +
                    context.getString(R.string.x_size_free, str) +
                    ", " +
                    context.getString(R.string.x_size_capacity, str2);
        }

    }

}
