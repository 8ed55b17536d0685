/*
 * Describes a duplicates scan request and the Result that holds the clone sets found. The Result
 * also holds their total size and an item count, which it turns into description, details and a
 * saved report. A Converter maps the task to an identifier and "scan" action and recreates it from
 * such a map. The task has no fields of its own, so every scan request is identical.
 */
package eu.lorvebex.sdn.duplicates.core.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Formatter;

import taskdata.Bundleable;
import parcel.AbstractParcelable;
import exporting.ReportProvider;

import eu.lorvebex.sdn.R;

import duplicates.CloneSet;
import duplicates.DuplicatesSavedState;

import app.worker.DataWorker;
import app.worker.Task;
import app.worker.WorkerTask;
import app.worker.WorkerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanTask extends DuplicatesTask implements Task<Object>, Bundleable<ScanTask.Converter> {


    @Override
    public Class<Converter> getConverterClass() {
        return Converter.class;
    }

    @Override
    public String getTitle(Context context) {
        // Joins the duplicates navigation label and the scan button text as "label - scan".
        return String.format("%s - %s", context.getString(R.string.navigation_label_duplicates), context.getString(R.string.button_scan));
    }

    @Override
    public String toString() {
        return "Duplicates.ScanTask()";
    }

    public static class Result extends DuplicatesTask.Result implements DataWorker.DataHolder<CloneSet>, ReportProvider {
        /**
         * items, totalSize and itemCount are public and start empty or zero; the text and report
         * methods only read them.
         */
        public final ArrayList<CloneSet> items = new ArrayList<>();
        public long totalSize;
        public int itemCount;

        public Result(ScanTask task) {
            super(task);
        }

        @Override
        public String describe(Context c) {
            if (status == ResultStatus.SUCCESS) {
                // On success, the description shows totalSize as a formatted size. Any other
                // status falls back to the base description.
                return c.getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(c, totalSize));
            } else {
                return super.describe(c);
            }
        }

        @Override
        public String getDetails(Context c) {
            // itemCount selects both the plural form and the number shown. It is independent of
            // items.size(), so the two can differ.
            if (status == ResultStatus.SUCCESS) {
                Resources res = c.getResources();
                return res.getQuantityString(R.plurals.result_x_items, itemCount, itemCount);
            }
            return null;
        }

        @Override
        public AbstractParcelable createReport(Context context) {
            AbstractParcelable reportData = new DuplicatesSavedState();
            reportData.statusCode = getStatusCode(status);
            reportData.description = describe(context);
            reportData.details = getDetails(context);
            return reportData;
        }

        @Override
        public List<CloneSet> getData() {
            return items;
        }

        @Override
        public String toString() {
            return "Duplicates.ScanTask.Result(size=" + totalSize + ")";
        }
    }

    @SuppressWarnings("unused")
    public static class Converter extends Bundleable.BaseConverter {
        @Override
        public WorkerTask createTask(Map map) {
            // Returns a new ScanTask only for a map naming the duplicates worker and the "scan"
            // action; otherwise it returns null.
            if (Bundleable.BaseConverter.isForWorker(map, WorkerType.DUPLICATES) && Bundleable.BaseConverter.isAction("scan", map)) {
                return new ScanTask();
            }
            return null;
        }

        @Override
        public HashMap<String, Object> toMap(WorkerTask task) {
            ScanTask scanTask = (ScanTask) task;
            HashMap<String, Object> map = new HashMap<>();
            map.put("identifier", "worker_duplicates");
            map.put("action", "scan");
            return map;
        }
    }
}
