/*
 * Models a rename request for one storage entry, holding the source entry and the new name, and
 * builds a title that joins the explorer label and the rename label. The nested Result reports the
 * outcome: on success it shows the rename label and an "old --> new" detail line, and otherwise it
 * falls back to the base result text.
 */
package eu.lorvebex.sdn.explorer.core.modules.rename;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import app.worker.TaskResult;

import core.task.PathUtils;
import core.task.StorageFile;

import checks.Preconditions;

import text.UriModes;

public final class RenameTask extends ExplorerTask {
    public final StorageFile source;
    public final String newName;

    public RenameTask(PathUtils storageFile, String newName) {
        super();
        // Only newName is checked for null; the source entry is stored as given.
        Preconditions.checkParameterNotNull("newName", newName);
        this.source = storageFile;
        this.newName = newName;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkParameterNotNull("context", context);
        // Produces "<explorer label> - <rename label>"; the 2 matches the number of labels in the
        // array.
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), context.getString(R.string.button_rename)}, 2, "%s - %s", "format(format, *args)");
    }

    public static final class Result extends ExplorerResult<RenameTask, StorageFile> {
        /**
         * Public slot for the renamed entry; nothing in this class fills it.
         */
        public StorageFile target;

        public Result(RenameTask renameTask) {
            super(renameTask);
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkParameterNotNull("context", context);
            // Failed or unfinished results keep the generic description from ExplorerResult.
            if (status != TaskResult.ResultStatus.SUCCESS) {
                return super.describe(context);
            }
            String string = context.getString(R.string.button_rename);
            Preconditions.checkExpressionNotNull("context.getString(R.string.button_rename)", string);
            return string;
        }

        @Override
        public final String getDetails(Context context) {
            Preconditions.checkParameterNotNull("context", context);
            if (status != TaskResult.ResultStatus.SUCCESS) {
                // A non-success result gives null details, which the explorer summary row treats
                // as empty and hides.
                int i = 2 & 0;
                return null;
            }
            // For example, renaming "a.txt" to "b.txt" gives "a.txt --> b.txt"; it uses the
            // source's current name, not the target's.
            return ((RenameTask) task).source.getName() + " " + "-->" + " " + ((RenameTask) task).newName;
        }
    }
}
