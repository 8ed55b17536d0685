/*
 * Describes a force-stop request over a list of apps, with a localized title and a Result type
 * that ForceStopWorker fills with the apps it stopped.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.process;

import apps.AppObject;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import java.util.List;

public class ForceStopTask extends AppControlTask {
    public final List<AppObject> targets;

    /**
     * Stores the caller's list as given. The worker goes through this same list in both of its
     * passes.
     */
    public ForceStopTask(List<AppObject> list) {
        this.targets = list;
    }

    @Override
    public final String getTitle(Context context) {
        return String.format("%s - %s", context.getString(R.string.navigation_label_appcontrol), context.getString(R.string.force_stop_application));
    }

    public static class Result extends AppControlResult<ForceStopTask, AppObject> {
        public Result(ForceStopTask forceStopTask) {
            super(forceStopTask);
        }
    }
}
