/*
 * Task acting on a list of apps. Its title is the single app's label or a pluralized item count.
 * The Result flags when the action needs the pro version and, for statistics, turns each
 * successful app into one APPCONTROL Stats record.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.action;

import android.content.Context;

import apps.AppObject;
import kotlin.collections.CollectionsKt;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;
import text.UriModes;
import app.statistics.Stats;
import app.statistics.StatsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class AppActionTask extends AppControlTask {
    public final List<AppObject> targets;

    public AppActionTask(ArrayList<AppObject> targets) {
        // The list is stored as passed, not copied, so later changes by the caller show through.
        this.targets = targets;
    }

    @Override
    public final String getTitle(Context context) {
        List<AppObject> targets = this.targets;
        // Example: one target shows its label, while three targets show the plural string for 3
        // items. An empty list takes the plural branch with 0.
        if (targets.size() == 1) return targets.get(0).getLabel();
        String res = context.getResources().getQuantityString(R.plurals.result_x_items, targets.size(), targets.size());
        return res;
    }

    @Override
    public final String toString() {
        return UriModes.format(new Object[] {this.targets}, 1, "AutomationTask(targets=%s)", "format(format, *args)");
    }

    public static final class Result extends AppControlResult<AppActionTask, AppObject> implements StatsProvider {
        /**
         * This flag only affects getDetails: when true, the requires-pro info line is shown.
         */
        public final boolean requiresPro;

        public Result(AppActionTask task, boolean requiresPro) {
            super(task);
            this.requiresPro = requiresPro;
        }

        @Override
        public final Collection<Stats> collect(Context context) {
            // The collection is sized for the successful items and gets one APPCONTROL stats
            // entry per successful package.
            ArrayList success = this.successes;
            Collection<Stats> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(success, 10));
            Iterator it = success.iterator();
            while (it.hasNext()) {
                // Skipped and failed items produce no Stats, so a result with no successes yields
                // an empty collection.
                AppObject target = (AppObject) it.next();
                Stats.Builder builder = new Stats.Builder(Stats.Source.APPCONTROL);
                builder.setPackage(target);
                result.add(builder.build());
            }
            return result;
        }

        @Override
        public final String getDetails(Context context) {
            if (this.requiresPro) return context.getString(R.string.info_requires_pro);
            return null;
        }

        @Override
        public final String toString() {
            return "AutomationTask.Result()";
        }
    }
}
