/*
 * Describes an explorer job that creates one storage entry of a given integer type, and the text
 * of its result, which names the created entry on SUCCESS.
 */
package eu.lorvebex.sdn.explorer.core.modules.mk;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import app.worker.TaskResult;

import core.task.PathUtils;
import core.task.StorageFile;

import checks.Preconditions;

import text.UriModes;

public final class MkTask extends ExplorerTask {
    public final StorageFile target;
    /**
     * The constructor rejects zero, so a stored type is never 0.
     */
    public final int type;

    public static final class Result extends eu.lorvebex.sdn.explorer.core.ExplorerTask.ExplorerResult<MkTask, StorageFile> {
        public Result(MkTask mkTask) {
            super(mkTask);
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkNotNullParameter("context", context);
            if (this.status != TaskResult.ResultStatus.SUCCESS) {
                return super.describe(context);
            }
            // Uses only the target's name, not its full path.
            return context.getString(R.string.button_create) + ": " + ((MkTask) this.task).target.getName();
        }
    }

    public MkTask(PathUtils pathUtils, int i) {
        // Zero is treated like a missing argument: it raises a NullPointerException naming type
        // before any field is set.
        if (i == 0) throw new NullPointerException("Parameter specified as non-null is null: type");
        this.target = pathUtils;
        this.type = i;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), context.getString(R.string.button_create)}, 2, "%s - %s", "format(format, *args)");
    }
}
