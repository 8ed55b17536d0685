/*
 * Describes a request to launch one app, held as a one-element target list so RunWorker walks it
 * like the list-based tasks.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.process;

import apps.AppObject;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import java.util.Collections;
import java.util.List;

public class RunTask extends AppControlTask {
    public final List<AppObject> targets;

    // Always fails; a target is required.
    public RunTask() {
        throw null;
    }

    public RunTask(AppObject appObject) {
        // The singleton list is immutable, so the target list always holds exactly this one app.
        List<AppObject> singletonList = Collections.singletonList(appObject);
        this.targets = singletonList;
    }

    @Override
    public final String getTitle(Context context) {
        return String.format("%s - %s", context.getString(R.string.navigation_label_appcontrol), context.getString(R.string.button_run_now));
    }

    public static class Result extends AppControlResult<RunTask, AppObject> {
        public Result(RunTask runTask) {
            super(runTask);
        }

        @Override
        public final String toString() {
            // Returns fixed text that does not include the task or its successes.
            return "RunTask.Result()";
        }
    }

    public final String toString() {
        Object[] args = new Object[1];
        // Puts the list's own text into the output, for example RunTask(targets=[app]).
        args[0] = this.targets;
        return String.format("RunTask(targets=%s)", args);
    }
}
