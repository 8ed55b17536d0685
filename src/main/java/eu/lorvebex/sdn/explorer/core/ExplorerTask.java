/*
 * Base for explorer tasks: each one is bound to ExplorerWorker through the parent constructor, and
 * its result type keeps per-item outcome collections. On success, describe turns those collections
 * into counts; otherwise it defers to the parent's text. The notification always shows the
 * explorer label.
 */
package eu.lorvebex.sdn.explorer.core;

import android.app.Service;
import android.content.Context;

import eu.lorvebex.sdn.R;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import explorer.ExplorerWorker;

import checks.Preconditions;

import app.core.OperationResult;

public abstract class ExplorerTask extends WorkerTask {
    public ExplorerTask() {
        super(ExplorerWorker.class);
    }
    public static abstract class ExplorerResult<TaskT extends ExplorerTask, ItemT> extends TaskResult<TaskT> {

        /**
         * Successful and failed items are sets that keep insertion order and ignore repeats, while
         * skipped items sit in a list that may hold duplicates.
         */
        public final LinkedHashSet successfulItems;
        public final ArrayList skippedItems;
        public final LinkedHashSet failedItems;
        public ExplorerResult(TaskT task) {
            super(task);
            Preconditions.checkParameter("task", task);
            this.successfulItems = new LinkedHashSet();
            this.skippedItems = new ArrayList();
            this.failedItems = new LinkedHashSet();
        }

        @Override
        public String describe(Context context) {
            String details;
            Preconditions.checkParameter("context", context);

            if (status== TaskResult.ResultStatus.SUCCESS) {
                // The summary is just the three collection sizes, so an item added to two
                // collections is counted in both.
                OperationResult opResult = OperationResult.create(context);
                opResult.successful = successfulItems.size();
                opResult.skipped = skippedItems.size();
                opResult.failed = failedItems.size();
                details = opResult.toString();
                Preconditions.checkExpression("{\n                OpResu\u2026.toString()\n            }", details);

            } else {
                details = super.describe(context);
                Preconditions.checkExpression("{\n                super\u2026ge(context)\n            }", details);
            }
            return details;
        }

        @Override
        public final String createNotification(Service context) {
            Preconditions.checkParameter("context", context);
            String str = context.getString(R.string.navigation_label_explorer);
            Preconditions.checkExpression("context.getString(R.stri\u2026avigation_label_explorer)", str);
            return str;
        }
    }
}
