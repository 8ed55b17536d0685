package eu.lorvebex.sdn.overview.core.tasks;

import android.app.Service;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.model.NamedItem;
import app.model.OverviewController;
import app.worker.DataWorker;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import eu.lorvebex.sdn.R;

/**
 * A task of the overview's worker.
 */
public abstract class OverviewTask extends WorkerTask {
    /**
     * Ties every overview task to OverviewController as its worker.
     */
    public OverviewTask() {
        super(OverviewController.class);
    }

    /**
     * Every overview task shares one title, the overview's navigation label.
     */
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.navigation_label_overview);
    }

    /**
     * The overview's cards.
     */
    public static class Result extends TaskResult<OverviewTask> implements DataWorker.DataHolder<NamedItem> {
        public final ArrayList<NamedItem> items = new ArrayList<>();

        public Result(OverviewTask task) {
            super(task);
        }

        /**
         * Returns the live items list, not a copy, so changes made through it show in the result.
         */
        @Override
        public List<NamedItem> getData() {
            return items;
        }

        @Override
        public String createNotification(Service service) {
            return service.getString(R.string.navigation_label_overview);
        }
    }
}
