/*
 * Describes a cleaner scan job and the data it produces. The task has no parameters, so its title
 * is fixed and the Converter needs only the identifier and the action to rebuild it. Result holds
 * the filters found, together with a total size and an item count. Its filter list is served
 * through getData, while size and count drive the summary text and the report parcel.
 */
package eu.lorvebex.sdn.garbenex.core.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Formatter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;

import parcel.AbstractParcelable;
import taskdata.Bundleable;
import exporting.ReportProvider;

import garbenex.ParcelableTask;

import app.worker.DataWorker;
import app.worker.Task;
import app.worker.WorkerTask;
import app.worker.WorkerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanTask extends GarbeNexTask implements Task<Object>, Bundleable<ScanTask.Converter> {

    @Override
    public final Class<Converter> getConverterClass() {
        return Converter.class;
    }

    @Override
    public final String getTitle(Context context) {
        // Joins the cleaner label and the scan button text with a dash.
        return String.format("%s - %s",
                context.getString(R.string.navigation_label_garbenex),
                context.getString(R.string.button_scan));
    }

    @Override
    public final String toString() {
        return "GarbeNex.ScanTask()";
    }

    public static class Converter extends Bundleable.BaseConverter {
        @Override
        public final WorkerTask createTask(Map data) {
            // Returns null when the worker type is not the cleaner's or the action is not scan.
            if (hasWorkerType(data, WorkerType.GARBENEX) && hasAction("scan", data))
                return new ScanTask();
            return null;
        }

        @Override
        public final HashMap<String, Object> toMap(WorkerTask task) {
            ScanTask subTask = (ScanTask) task;
            HashMap<String, Object> map = new HashMap<>();
            map.put("identifier", "worker_garbenex");
            map.put("action", "scan");
            return map;
        }
    }

    public static class Result extends GarbeNexTask.Result implements ReportProvider, DataWorker.DataHolder<Filter> {
        /**
         * getData returns this same list, not a copy, so a change made through either path shows
         * up in both.
         */
        public final ArrayList<Filter> filters = new ArrayList<>();
        /**
         * describe and getDetails read these two fields rather than the filter list, so whoever
         * fills the result must set them as well.
         */
        public long size;
        public int count;

        public Result(ScanTask task) {
            super(task);
        }

        @Override
        public final AbstractParcelable createReport(Context context) {
            AbstractParcelable parcelable = new ParcelableTask();
            parcelable.statusCode = getStatusCode(status);
            parcelable.description = describe(context);
            parcelable.details = getDetails(context);
            return parcelable;
        }

        @Override
        public final String describe(Context context) {
            // On success the headline is the space that can be freed; other statuses use the base
            // class wording.
            if (status == ResultStatus.SUCCESS) {
                StringBuilder builder = new StringBuilder();
                builder.append(context.getResources().getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, size)));
                return builder.toString();
            } else {
                return super.describe(context);
            }
        }

        @Override
        public final String getDetails(Context context) {
            // On success the details line is the plural item count; otherwise it is null.
            if (status == ResultStatus.SUCCESS) {
                Resources resources = context.getResources();
                return resources.getQuantityString(R.plurals.result_x_items, count, count);
            }
            return null;
        }

        @Override
        public final List<Filter> getData() {
            return this.filters;
        }

        @Override
        public final String toString() {
            return "GarbeNex.ScanTask.Result(size=" + size + ",count=" + count + ")";
        }
    }
}
