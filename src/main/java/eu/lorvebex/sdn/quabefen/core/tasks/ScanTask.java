package eu.lorvebex.sdn.quabefen.core.tasks;

import android.content.Context;
import android.text.format.Formatter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenParcel;
import app.worker.DataWorker;
import app.worker.WorkerTask;
import app.worker.WorkerType;

import eu.lorvebex.sdn.R;

import exporting.ReportProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parcel.AbstractParcelable;
import taskdata.Bundleable;

/**
 * Looks for corpses; with a package name only that app's corpses are kept. The uninstall watcher's
 * scans are marked, so their result is shown as a notification.
 */
public class ScanTask extends QuabeFenTask implements Bundleable<ScanTask.Converter> {
    public final String packageName;
    public final boolean watcherTask;

    public ScanTask(ScanTaskBuilder builder) {
        super();
        this.packageName = builder.packageName;
        this.watcherTask = builder.watcherTask;
    }

    public static class ScanTaskBuilder {
        public String packageName;
        public boolean watcherTask;
    }

    @Override
    public final Class<Converter> getConverterClass() {
        return Converter.class;
    }

    @Override
    public String getTitle(Context context) {
        // The same title for every package name and watcher flag.
        return String.format("%s - %s", context.getString(R.string.navigation_label_quabefen), context.getString(R.string.button_scan));
    }

    @Override
    public String toString() {
        return "QuabeFen.ScanTask(packageName=" + packageName + ", watcherTask=" + watcherTask + ")";
    }

    public static class Converter extends Bundleable.BaseConverter {
        @Override
        public final WorkerTask createTask(Map values) {
            // Maps meant for another worker or action yield null rather than a task.
            if (!isForWorker(values, WorkerType.QUABEFEN) || !isAction("scan", values)) return null;
            ScanTaskBuilder builder = new ScanTaskBuilder();
            // A value that isn't a String throws ClassCastException; an absent key gives null, as
            // for a task built without one.
            builder.packageName = (String) values.get("packageName");
            // A missing or non-Boolean value reads as false, so maps without the key still
            // convert.
            builder.watcherTask = Boolean.TRUE.equals(values.get("watcherTask"));
            return new ScanTask(builder);
        }

        @Override
        public final HashMap toMap(WorkerTask task) {
            ScanTask scanTask = (ScanTask) task;
            HashMap<String, Object> map = new HashMap<>();
            map.put("identifier", WorkerType.QUABEFEN.key);
            map.put("action", "scan");
            if (scanTask.packageName != null) map.put("packageName", scanTask.packageName);
            // Always written, unlike packageName, which is left out when null.
            map.put("watcherTask", scanTask.watcherTask);
            return map;
        }
    }

    public static class Result extends QuabeFenTask.Result<ScanTask> implements ReportProvider, DataWorker.DataHolder<Corpse> {
        public final ArrayList<Corpse> corpses = new ArrayList<>();
        /**
         * Not derived from corpses here; whoever fills the list must keep this in step with it.
         */
        public long totalSize;

        public Result(ScanTask task) {
            super(task);
        }

        /**
         * The space the corpses take and how many there are.
         */
        public String getSummary(Context context) {
            // Both the formatted total size and the item count; an empty scan gives 0 bytes and a
            // count of 0.
            return String.format("%s (%s)",
                    context.getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, totalSize)),
                    context.getResources().getQuantityString(R.plurals.result_x_items, corpses.size(), corpses.size()));
        }

        @Override
        public String describe(Context context) {
            return status == ResultStatus.SUCCESS ? context.getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, totalSize)) : super.describe(context);
        }

        @Override
        public String getDetails(Context context) {
            // Null unless the run succeeded, so a failed report carries no details.
            return status == ResultStatus.SUCCESS ? context.getResources().getQuantityString(R.plurals.result_x_items, corpses.size(), corpses.size()) : null;
        }

        @Override
        public final AbstractParcelable createReport(Context context) {
            AbstractParcelable report = new QuabeFenParcel();
            report.statusCode = getStatusCode(status);
            report.description = describe(context);
            report.details = getDetails(context);
            return report;
        }

        @Override
        public final List<Corpse> getData() {
            return corpses;
        }

        @Override
        public String toString() {
            return "QuabeFen.ScanTask.Result(corpses=" + corpses.size() + ", totalSize=" + totalSize + ")";
        }
    }
}
