package eu.lorvebex.sdn.appcontrol.core.modules.mover;

import android.content.Context;

import apps.AppObject;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import java.util.List;

/**
 * Moves the given apps to internal or external storage.
 */
public class MoveTask extends AppControlTask {
    public final List<AppObject> targets;
    public final MoverInfo.Location target;

    /**
     * targets is kept as given, not copied.
     */
    public MoveTask(List<AppObject> targets, MoverInfo.Location target) {
        this.targets = targets;
        this.target = target;
    }

    @Override
    public final String getTitle(Context context) {
        // The title is the app-control label, " - ", then the move text. Any target other than
        // EXTERNAL, null included, gets the internal text.
        return String.format("%s - %s", context.getString(R.string.navigation_label_appcontrol),
                context.getString(target == MoverInfo.Location.EXTERNAL ? R.string.move_to_external_storage : R.string.move_to_internal_storage));
    }

    @Override
    public final String toString() {
        return String.format("MoveTask(target=%s, targets=%s)", target, targets);
    }

    /**
     * Result of a MoveTask, one entry type per AppObject.
     */
    public static class Result extends AppControlResult<MoveTask, AppObject> {
        public Result(MoveTask task) {
            super(task);
        }
    }
}
