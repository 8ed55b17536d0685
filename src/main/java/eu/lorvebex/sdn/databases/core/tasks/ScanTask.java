/*
 * Describes a parameterless scan for databases. Its Result collects the found Database items in a
 * list and exposes that list as the worker's data. Its summary carries only the status code and
 * description. The Converter turns the task into a plain map holding an identifier and a "scan"
 * action, and rebuilds a task only from a map aimed at the databases worker with that action. The
 * title joins the databases label and the scan button text with " - ".
 */
package eu.lorvebex.sdn.databases.core.tasks;

import android.content.Context;

import app.databases.Database;
import app.databases.DatabasesTaskState;

import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taskdata.Bundleable;
import taskdata.Summarizable;
import taskdata.TaskSummary;

import app.worker.DataWorker;
import app.worker.Task;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;

public class ScanTask extends DatabasesTask implements Task<Object>, Bundleable<ScanTask.Converter> {

    public ScanTask() {
    }

    @Override
    public String getTitle(Context c) {
        String databases = c.getString(R.string.navigation_label_databases);
        String scan = c.getString(R.string.button_scan);
        return String.format("%s - %s", databases, scan);
    }

    @Override
    public String toString() {
        return "Databases.ScanTask()";
    }

    @Override
    public Class<Converter> getConverterClass() {
        return Converter.class;
    }

    public static class Result extends DatabasesTask.Result implements Summarizable, DataWorker.DataHolder<Database> {
        public final ArrayList<Database> items = new ArrayList<>();

        public Result(ScanTask task) {
            super(task);
        }


        @Override
        public String describe(Context c) {
            // Only a successful scan reports an item count; any other status falls back to the
            // parent description, so a failed scan never shows a misleading count.
            if (status == TaskResult.ResultStatus.SUCCESS) {
                int size = items.size();
                // size is passed twice: once to pick the plural form and once as the format
                // argument.
                return c.getResources().getQuantityString(R.plurals.result_x_items, size, size);
            } else {
                return super.describe(c);
            }
        }

        @Override
        public List<Database> getData() {
            // Returns the live list rather than a copy, so items added later are visible to the
            // caller.
            return items;
        }

        @Override
        public TaskSummary buildSummary(Context c) {
            DatabasesTaskState info = new DatabasesTaskState();
            info.statusCode = TaskResult.getStatusCode(status);
            info.description = describe(c);
            // A scan summary has no details line, unlike a vacuum summary.
            info.details = null;
            return info;
        }

        @Override
        public String toString() {
            return "Databases.ScanTask.Result(count=" + items.size() + ")";
        }
    }

    public static class Converter extends Bundleable.BaseConverter {
        @Override
        public WorkerTask createTask(Map values) {
            // Both checks must match; a map carrying the "vacuum" action yields null here, leaving
            // it to another converter.
            if (Bundleable.BaseConverter.isForWorker(values, WorkerType.DATABASES) && Bundleable.BaseConverter.isAction("scan", values)) {
                return new ScanTask();
            } else {
                return null;
            }
        }

        @Override
        public HashMap toMap(WorkerTask task) {
            // The cast throws ClassCastException if a task of another type is passed in.
            ScanTask scanTask = (ScanTask) task;
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("identifier", "worker_databases");
            // This action value matches the one createTask checks for, so the map can be turned
            // back into a ScanTask.
            bundle.put("action", "scan");
            return bundle;
        }
    }
}
