/*
 * Describes a freeze-or-unfreeze request over a list of apps; its Result records each app's
 * outcome and turns the successes into one toggle statistic for reporting.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.freezer;

import apps.AppObject;

import android.content.Context;

import app.statistics.Stats;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.statistics.StatsProvider;

public class FreezeToggleTask extends AppControlTask {

	public final List<AppObject> targets;

	public FreezeToggleTask(List<AppObject> targets) {
		this.targets = targets;
	}

	@Override
	public final String getTitle(Context context) {
		return String.format(
				"%s - %s",
				context.getString(R.string.navigation_label_appcontrol),
				context.getString(R.string.freeze_app)
		);
	}

	@Override
	public final String toString() {
		return String.format("FreezerTask(targets=%s)", this.targets);
	}

	public static class Result extends AppControlResult<FreezeToggleTask, AppObject> implements StatsProvider {
		/**
		 * The worker sets this the first time an app returns code 2, so later apps with that code
		 * count as failures.
		 */
		public boolean alreadyReported = false;

		public Result(FreezeToggleTask freezerTask) {
			super(freezerTask);
		}

		@Override
		public final Collection<Stats> collect(Context context) {
			Collection<Stats> collection = new ArrayList<>();
			Stats.Builder builder = new Stats.Builder(Stats.Source.APPCONTROL);
			builder.action = Stats.Action.TOGGLE_APP;
			builder.addApps(successes);
			collection.add(builder.build());
			return collection;
		}
	}
}
