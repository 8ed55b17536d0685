/*
 * Request to set one permission mode on a list of explorer objects, optionally recursively. Its
 * result's describe reports the first item's current permissions, an arrow, the requested mode and
 * the item count. getDetails gives the successful, skipped and failed counts.
 */
package eu.lorvebex.sdn.explorer.core.modules.chmod;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import app.worker.TaskResult;

import java.util.List;

import explorer.ExplorerObject;

import checks.Preconditions;

import text.UriModes;

import app.core.OperationResult;

public final class ChmodTask extends ExplorerTask {

    public final List<ExplorerObject> items;
    /**
     * ChmodWorker writes this out as three zero-padded decimal digits, so 44 becomes "044".
     */
    public final int mode;
    public final boolean recursive;

    public ChmodTask(int mode, List queuedItems, boolean recursive) {
        this.items = queuedItems;
        this.mode = mode;
        this.recursive = recursive;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkParameter("context", context);
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), context.getString(R.string.context_change_permission)}, 2, "%s - %s", "format(format, *args)");
    }

    public static final class Result extends ExplorerResult<ChmodTask, ExplorerObject> {
        public Result(ChmodTask task) {
            super(task);
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkParameter("context", context);
            if (status != TaskResult.ResultStatus.SUCCESS) return super.describe(context);
            StringBuilder message = new StringBuilder();
            // The before value comes from the first item only, so the text reads like
            // "<permissions>: <first item's permissions> -> 755 (3 items)" even when the items
            // differ; items needs at least one entry here.
            message.append(context.getString(R.string.permissions)).append(": ").append(((ChmodTask) task).items.get(0).getPermissions()).append(" -> ").append(((ChmodTask) task).mode).append(" (");
            message.append(context.getResources().getQuantityString(R.plurals.result_x_items, ((ChmodTask) task).items.size(), ((ChmodTask) task).items.size()));
            message.append(')');
            return message.toString();
        }

        @Override
        public final String getDetails(Context context) {
            // Gives the same counts the base describe gives on success, but here they are
            // available whatever the status.
            OperationResult opResult = OperationResult.create(context);
            opResult.successful = successfulItems.size();
            opResult.skipped = skippedItems.size();
            opResult.failed = failedItems.size();
            return opResult.toString();
        }
    }
}
