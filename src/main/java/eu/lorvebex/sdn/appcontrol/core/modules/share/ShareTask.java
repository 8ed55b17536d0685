/*
 * Describes a request to share a list of apps as text, and its result. ShareWorker fills the
 * result with the composed text and records each app it listed as a success.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.share;

import apps.AppObject;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import java.util.ArrayList;
import java.util.List;

public class ShareTask extends AppControlTask {

    public final List<AppObject> targets;

    /**
     * Accepts an ArrayList but keeps it only through the List interface, storing the given list
     * itself rather than a copy.
     */
    public ShareTask(ArrayList<AppObject> targets) {
        this.targets = targets;
    }

    @Override
    public String getTitle(Context context) {
        return String.format("%s - %s",
                context.getString(R.string.navigation_label_appcontrol),
                context.getString(R.string.button_share));
    }

    @Override
    public String toString() {
        return String.format("ShareTask(targets=%s)", targets);
    }

    public static class Result extends AppControlResult<ShareTask, AppObject> {
        public String text;

        public Result(ShareTask task) {
            super(task);
        }

        @Override
        public String toString() {
            return "ShareTask.Result()";
        }
    }
}
