/*
 * Describes a scan of installed apps and carries the Result that collects the scanned AppObjects.
 * A null packageNames means a scan of everything; otherwise the list holds one app's package name.
 * Result.describe checks that null to choose between a plain success message and a frozen/running
 * summary.
 */
package eu.lorvebex.sdn.appcontrol.core;

import android.content.Context;

import apps.AppObject;
import eu.lorvebex.sdn.R;
import app.worker.DataWorker;
import app.worker.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanTask extends AppControlTask implements Task<Object> {

    public final ArrayList<String> packageNames;
    public boolean frozenOnly;

    // For scanning everything
    public ScanTask() {
        // The null list is the marker for a full scan, and Result.describe relies on it.
        packageNames = null;
    }

    // For scanning specific entries
    public ScanTask(AppObject app) {
        // Wrapping the single app in a list leaves packageNames with exactly one entry, that app's
        // package name.
        List<AppObject> targets = Collections.singletonList(app);

        this.packageNames = new ArrayList<>();
        for (AppObject target : targets) {
            this.packageNames.add(target.packageName);
        }
    }

    @Override
    public final String getTitle(Context context) {
        return String.format("%s - %s", context.getString(R.string.navigation_label_appcontrol), context.getString(R.string.button_scan));
    }

    public final String toString() {
        return "AppControl.ScanTask()";
    }

    public static class Result extends AppControlResult<ScanTask, AppObject> implements DataWorker.DataHolder<AppObject> {
        public final ArrayList<AppObject> items = new ArrayList<>();
        public int runningCount = 0;
        public int frozenCount = 0;

        public Result(ScanTask task) {
            super(task);
        }

        @Override
        public final String describe(Context context) {
            // A targeted scan reports plain success. A full scan prints the counts, for example
            // frozenCount 2 and runningCount 5 give "2 <frozen tag> | 5 <running tag>".
            if (task.packageNames != null) return context.getString(R.string.result_success);
            return String.format("%s %s | %s %s", frozenCount, context.getString(R.string.tag_frozen), runningCount, context.getString(R.string.tag_running));
        }

        @Override
        public final String getDetails(Context context) {
            // items.size() both picks the plural form and fills in the number.
            return context.getResources().getQuantityString(R.plurals.result_x_items, items.size(), items.size());
        }

        @Override
        public final List<AppObject> getData() {
            // The list is returned directly rather than copied, so callers see later additions to
            // items.
            return items;
        }

        @Override
        public final String toString() {
            return "AppControl.ScanTask.Result(count=" + items.size() + ")";
        }
    }
}
