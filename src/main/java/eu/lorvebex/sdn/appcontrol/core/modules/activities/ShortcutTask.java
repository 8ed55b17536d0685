/*
 * Task that creates shortcuts to chosen activities of one app. Its Result holds ActivityInfo
 * entries, so successes and failures list individual activities rather than apps.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;

import apps.AppObject;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import java.util.Arrays;
import java.util.List;

public class ShortcutTask extends AppControlTask {
    public final AppObject app;
    public final List<ActivityInfo> infos;

    public ShortcutTask(AppObject app, ActivityInfo... infos) {
        this.app = app;
        // Arrays.asList wraps the varargs array in a fixed-size list; when no infos are passed it
        // is empty.
        this.infos = Arrays.asList(infos);
    }

    @Override
    public final String getTitle(Context context) {
        return String.format("%s - %s", context.getString(R.string.navigation_label_appcontrol), context.getString(R.string.add_tool_shortcut_action));
    }

    public final String toString() {
        return ("ShortcutTask(activityInfo=" + this.infos + ")");
    }

    public static class Result extends AppControlResult<ShortcutTask, ActivityInfo> {
        public Result(ShortcutTask task) {
            super(task);
        }

        public final String toString() {
            // The skipped list is left out of this string.
            return ("ShortcutTask.Result(app=" + task.app + ", success=" + successes + ", failed=" + failures + ')');
        }
    }
}
