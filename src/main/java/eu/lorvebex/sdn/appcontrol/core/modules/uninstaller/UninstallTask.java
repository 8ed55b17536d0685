/*
 * Describes an uninstall request for one or more apps, with a keepKeepers flag, and its result.
 * The result also reports statistics: for each app recorded as a success, it builds one
 * app-control Stats entry naming that package.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.uninstaller;

import apps.AppObject;

import android.content.Context;

import app.statistics.Stats;
import app.statistics.StatsProvider;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class UninstallTask extends AppControlTask {

    public final boolean keepKeepers;
    public final List<AppObject> targets;

    public UninstallTask(AppObject target, boolean keepKeepers) {
        // Wraps the single app in an immutable one-element list, so the targets cannot be changed
        // afterwards.
        this(Collections.singletonList(target), keepKeepers);
    }

    public UninstallTask(List<AppObject> targets, boolean keepKeepers) {
        this.targets = targets;
        this.keepKeepers = keepKeepers;
    }

    @Override
    public String getTitle(Context context) {
        // Uses the same title rule as ResetTask: one target shows its name, and more targets show
        // a count, such as five items for five targets.
        if (targets.size() == 1) return targets.get(0).getDisplayName();
        return context.getResources().getQuantityString(R.plurals.result_x_items, targets.size(), targets.size());
    }

    @Override
    public String toString() {
        return String.format("UninstallTask(keepKeepers=%b, targets=%s)", keepKeepers, targets);
    }

    public static class Result extends AppControlResult<UninstallTask, AppObject> implements StatsProvider {

        public Result(UninstallTask task) {
            super(task);
        }

        @Override
        public Collection<Stats> collect(Context context) {
            // A HashSet, so Stats entries that compare equal are kept only once.
            Collection<Stats> statsList = new HashSet<>();
            for (AppObject o : successes) {
                Stats.Builder builder = new Stats.Builder(Stats.Source.APPCONTROL);
                builder.setPackage(o);
                statsList.add(builder.build());
            }
            return statsList;
        }

        @Override
        public String toString() {
            return "UninstallTask.Result()";
        }
    }
}
