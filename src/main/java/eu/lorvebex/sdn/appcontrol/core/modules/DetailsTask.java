/*
 * Task naming one app whose details are to be gathered. Its Result replaces the base count summary
 * with that app's label.
 */
package eu.lorvebex.sdn.appcontrol.core.modules;

import android.content.Context;

import apps.AppObject;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

public class DetailsTask extends AppControlTask {
    public final AppObject app;

    public DetailsTask(AppObject app) {
        this.app = app;
    }

    @Override
    public final String getTitle(Context context) {
        // The title joins the section label and the details label with " - ".
        return String.format("%s - %s", context.getString(R.string.navigation_label_appcontrol), context.getString(R.string.context_details));
    }

    @Override
    public final String toString() {
        return "DetailsTask()";
    }

    public static class Result extends AppControlResult<DetailsTask, AppObject> {
        public Result(DetailsTask task) {
            super(task);
        }

        @Override
        public final String describe(Context context) {
            // This replaces the status-based summary of the base class, so neither counts nor a
            // failed status are shown.
            return task.app.getLabel();
        }

        @Override
        public final String toString() {
            return "DetailsTask.Result(app=" + task.app + ")";
        }
    }
}
