/*
 * Describes a reset request for a list of apps; its result adds nothing beyond the inherited
 * per-app outcome tracking.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.uninstaller;

import apps.AppObject;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import java.util.List;

public class ResetTask extends AppControlTask {

    public final List<AppObject> targets;

    public ResetTask(List<AppObject> targets) {
        this.targets = targets;
    }

    @Override
    public String getTitle(Context context) {
        // A single target shows its display name; otherwise a plural count string is used. For
        // example, three targets give the quantity string for 3 with 3 filled in, and an empty
        // list is passed as 0.
        if (targets.size() == 1) return targets.get(0).getDisplayName();
        return context.getResources().getQuantityString(R.plurals.result_x_items, targets.size(), targets.size());
    }

    public static class Result extends AppControlResult<ResetTask, AppObject> {

        public Result(ResetTask task) {
            super(task);
        }
    }
}
