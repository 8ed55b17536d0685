/*
 * Describes an explorer job that saves the structure of the given paths, and how the result of
 * that job is shown to the user. The task only holds its input list and builds a title. The nested
 * Result keeps the produced file and turns the status into text, falling back to the parent's
 * wording whenever the status is not SUCCESS.
 */
package eu.lorvebex.sdn.explorer.core.modules.dumbpaths;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import app.worker.TaskResult;

import java.util.ArrayList;
import java.util.List;

import core.task.StorageFile;

import explorer.ExplorerObject;

import checks.Preconditions;

import text.UriModes;

public final class DumpPathsTask extends ExplorerTask {
    /**
     * Input entries whose structure is saved; the constructor stores the caller's list itself, so
     * later changes to that list show here.
     */
    public final List<ExplorerObject> paths;

    public DumpPathsTask(ArrayList arrayList) {
        this.paths = arrayList;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        Object[] objArr = new Object[2];
        objArr[0] = context.getString(R.string.navigation_label_explorer);
        objArr[1] = context.getString(R.string.save_directory_structure);
        // The count 2 matches the two labels in objArr, explorer label first and action label
        // second, for the "%s - %s" pattern.
        return UriModes.format(objArr, 2, "%s - %s", "format(format, *args)");
    }

    public static final class Result extends eu.lorvebex.sdn.explorer.core.ExplorerTask.ExplorerResult<DumpPathsTask, StorageFile> {
        /**
         * Output file of the job; while it is null, getDetails yields no path even on SUCCESS.
         */
        public StorageFile file;

        public Result(DumpPathsTask dumpPathsTask) {
            super(dumpPathsTask);
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkNotNullParameter("context", context);
            if (this.status != TaskResult.ResultStatus.SUCCESS) {
                return super.describe(context);
            }
            String string = context.getString(R.string.save_directory_structure);
            Preconditions.checkNotNullExpressionValue("context.getString(R.stri\u2026save_directory_structure)", string);
            return string;
        }

        @Override
        public final String getDetails(Context context) {
            String str = null;
            if (this.status != TaskResult.ResultStatus.SUCCESS) {
                return null;
            }
            StorageFile storageFile = this.file;
            if (storageFile != null) {
                str = storageFile.getPath();
            }
            return str;
        }
    }
}
