/*
 * Describes a kill request over a list of apps, with a localized title and a Result that
 * KillWorker fills and that reports statistics.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.process;

import apps.AppObject;

import android.content.Context;

import eu.lorvebex.sdn.R;
import app.statistics.Stats;
import app.statistics.StatsProvider;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class KillTask extends AppControlTask {
    /**
     * Stores the caller's list as given. KillWorker goes through it in its kill pass and again in
     * its refresh pass.
     */
    public final List<AppObject> targets;

    public KillTask(List<AppObject> list) {
        this.targets = list;
    }

    @Override
    public final String getTitle(Context context) {
        return String.format("%s - %s", context.getString(R.string.navigation_label_appcontrol), context.getString(R.string.context_kill_app));
    }

    public static class Result extends AppControlResult<KillTask, AppObject> implements StatsProvider {
        public Result(KillTask killTask) {
            super(killTask);
        }

        /**
         * Builds exactly one Stats entry with the KILL action, listing only the apps added as
         * successes. Targets that could not be killed are not counted.
         */
        @Override
        public final Collection<Stats> collect(Context context) {
            Stats.Builder builder = new Stats.Builder(Stats.Source.APPCONTROL);
            builder.action = Stats.Action.KILL;
            builder.addApps(this.successes);
            return Collections.singletonList(builder.build());
        }
    }
}
