/*
 * Describes an explorer job that extracts a set of storage files, and the text of its result. The
 * nested Result records each finished item as a pair of files and reads the status, exception and
 * item collections held by its parent class. describe gives a headline and getDetails gives a
 * path, and each depends on whether the status is SUCCESS, ERROR or something else.
 */
package eu.lorvebex.sdn.explorer.core.modules.extract;

import android.content.Context;
import android.content.res.Resources;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.util.ArrayList;
import java.util.Collection;

import core.task.StorageFile;

import checks.Preconditions;

import text.UriModes;

import kotlin.Pair;

import collections.ListUtils2;

public final class ExtractTask extends ExplorerTask {
    public final Collection<StorageFile> items;

    public static final class Result extends eu.lorvebex.sdn.explorer.core.ExplorerTask.ExplorerResult<ExtractTask, Pair<? extends StorageFile, ? extends StorageFile>> {
        public boolean complete;

        public Result(ExtractTask extractTask) {
            super(extractTask);
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkNotNullParameter("context", context);
            TaskResult.ResultStatus resultStatus = this.status;
            if (resultStatus == TaskResult.ResultStatus.SUCCESS) {
                String string = context.getString(R.string.button_extract);
                Resources resources = context.getResources();
                WorkerTask t = this.task;
                // The count comes from the requested items, not from successfulItems; with 3
                // items, the plurals form for 3 follows the extract label and a colon.
                return string + ": " + resources.getQuantityString(R.plurals.result_x_items, ((ExtractTask) t).items.size(), Integer.valueOf(((ExtractTask) t).items.size()));
            } else if (resultStatus != TaskResult.ResultStatus.ERROR || this.exception == null) {
                return super.describe(context);
            } else {
                Throwable th = this.exception;
                Preconditions.checkNotNull(th);
                String message = th.getMessage();
                // An exception without a message falls back to the generic error string, so this
                // branch never returns null.
                if (message == null) {
                    message = context.getString(R.string.error);
                    Preconditions.checkNotNullExpressionValue("context.getString(R.string.error)", message);
                }
                return message;
            }
        }

        @Override
        public final String getDetails(Context context) {
            Preconditions.checkNotNullParameter("context", context);
            TaskResult.ResultStatus resultStatus = this.status;
            if (resultStatus == TaskResult.ResultStatus.SUCCESS) {
                Collection collection = this.successfulItems;
                // Only the element picked by ListUtils2.elementOf is shown, and the trailing slash
                // marks the second file of its pair as a folder path. A SUCCESS with no successful
                // items falls past the ERROR check below and returns null.
                if (!collection.isEmpty()) {
                    Object obj = ((Pair) ListUtils2.elementOf(collection)).getSecond();
                    Preconditions.checkNotNull(obj);
                    return ((StorageFile) obj).getPath() + "/";
                }
            }
            if (resultStatus != TaskResult.ResultStatus.ERROR) {
                return null;
            }
            Collection collection2 = this.failedItems;
            if (!collection2.isEmpty()) {
                // On ERROR, the path of the first file of a failed pair is shown; an empty
                // failedItems gives null.
                return ((StorageFile) ((Pair) ListUtils2.elementOf(collection2)).getFirst()).getPath();
            }
            return null;
        }
    }

    public ExtractTask(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), context.getString(R.string.button_extract)}, 2, "%s - %s", "format(format, *args)");
    }
}
