/*
 * Defines the module's scan request and the result it produces: the app-junk items found and a
 * figure for the space they could free. The task itself carries no state. Converter turns it into
 * a fixed two-entry map and builds a new task from a map that matches this worker type and the
 * scan action. Result exposes its items to the worker as data and packs its status, description
 * and details into a parcelable report.
 */
package eu.lorvebex.sdn.garriren.core.modules.scan;

import android.content.Context;
import android.text.format.Formatter;

import taskdata.Bundleable;
import app.cleaner.ParcelableAppJunk;
import parcel.AbstractParcelable;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garriren.core.GarriRenTask;

import app.worker.DataWorker;
import app.worker.Task;
import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cleaner.AppJunk;
import exporting.ReportProvider;

public class ScanTask extends GarriRenTask implements Task<Object>, Bundleable<ScanTask.Converter> {

    @Override
    public final String getTitle(Context context) {
        // The title is the module's navigation label and the scan button label, joined by a spaced
        // dash.
        return String.format("%s - %s", context.getString(R.string.navigation_label_garriren), context.getString(R.string.button_scan));
    }

    @Override
    public final Class<Converter> getConverterClass() {
        return Converter.class;
    }

    /**
     * items and freeableSpace are filled in by whoever runs the scan. freeableSpace is in bytes,
     * as the file-size formatter expects.
     */
    public static class Result extends GarriRenTask.Result implements ReportProvider, DataWorker.DataHolder<AppJunk> {
        public final ArrayList<AppJunk> items = new ArrayList<>();
        public long freeableSpace = 0;

        public Result(ScanTask task) {
            super(task);
        }

        /**
         * The report reuses describe and getDetails, so its text always matches what the result
         * shows elsewhere. Its details are null unless the scan succeeded.
         */
        @Override
        public final AbstractParcelable createReport(Context context) {
            AbstractParcelable report = new ParcelableAppJunk();
            report.statusCode = TaskResult.getStatusCode(status);
            report.description = describe(context);
            report.details = getDetails(context);
            return report;
        }

        @Override
        public final String describe(Context context) {
            if (status == TaskResult.ResultStatus.SUCCESS) {
                return context.getResources().getString(R.string.x_space_can_be_freed, Formatter.formatFileSize(context, freeableSpace));
            } else {
                return super.describe(context);
            }
        }

        /**
         * On success the detail is the plural item count; for example, 12 items look up the
         * quantity-12 form with 12 filled in. Any other status gives null.
         */
        @Override
        public final String getDetails(Context context) {
            int size = items.size();
            if (status == TaskResult.ResultStatus.SUCCESS) {
                return context.getResources().getQuantityString(R.plurals.result_x_items, size, size);
            } else {
                return null;
            }
        }

        /**
         * Returns the live list rather than a copy, so a caller that changes it changes this
         * result's items.
         */
        @Override
        public final List<AppJunk> getData() {
            return items;
        }
    }

    public static class Converter extends Bundleable.BaseConverter {

        @Override
        public final WorkerTask createTask(Map map) {
            if (isWorkerType(map, WorkerType.GARRIREN) && hasAction("scan", map)) {
                ScanTask task = new ScanTask();
                return task;
            }
            return null;
        }

        @Override
        public final HashMap toMap(WorkerTask instance) {
            ScanTask task = (ScanTask) instance;
            HashMap map = new HashMap();
            map.put("identifier", "worker_garriren");
            map.put("action", "scan");
            return map;
        }
    }
}
