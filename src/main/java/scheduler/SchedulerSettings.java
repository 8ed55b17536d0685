package scheduler;

import settings.PreferenceStore;

import android.content.SharedPreferences;

import androidx.fragment.app.n;
import androidx.fragment.app.s_2;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;

import checks.Preconditions;

/**
 * Scheduler preferences, plus a data store that maps the condition keys straight onto the shared
 * preferences.
 */
public final class SchedulerSettings extends PreferenceStore {
	public static final String logTag;
	public final SharedPreferences prefs;

	// Serves the scheduler's condition keys straight from the shared preferences
	public final s_2 conditions = new s_2() {
		@Override
		public void I0(String key, boolean z) {
			if (Preconditions.areEqual(key, "scheduler.condition.battery.enabled")) {
				n.r(SchedulerSettings.this.prefs, "scheduler.condition.battery.enabled", z);
				return;
			}
			if (Preconditions.areEqual(key, "scheduler.condition.charger.enabled")) {
				n.r(SchedulerSettings.this.prefs, "scheduler.condition.charger.enabled", z);
				return;
			}
			// Any other key is handed to the superclass, and the throw after it makes this path
			// always end abnormally.
			super.I0(key, z);
			throw null;
		}

		@Override
		public boolean C(String key, boolean z) {
			if (Preconditions.areEqual(key, "scheduler.condition.battery.enabled")) {
				return SchedulerSettings.this.prefs.getBoolean("scheduler.condition.battery.enabled", false);
			}
			// Unknown keys return the caller's default unchanged.
			return !Preconditions.areEqual(key, "scheduler.condition.charger.enabled") ? z :
				SchedulerSettings.this.prefs.getBoolean("scheduler.condition.charger.enabled", false);
		}

		@Override
		public void Q0(int i, String key) {
			if (Preconditions.areEqual(key, "scheduler.condition.battery.minimum")) {
				SchedulerSettings.this.prefs.edit().putInt("scheduler.condition.battery.minimum", i).apply();
				return;
			}
			super.Q0(i, key);
			throw null;
		}

		@Override
		public int Q(int i, String key) {
			// The battery minimum defaults to 30 when unset; other keys echo the given default.
			return Preconditions.areEqual(key, "scheduler.condition.battery.minimum") ? SchedulerSettings.this.prefs.getInt("scheduler.condition.battery.minimum", 30) : i;
		}
	};

	@Override
	public s_2 getDataStore() {
		return this.conditions;
	}

	@Override
	public SharedPreferences getPreferences() {
		return this.prefs;
	}

	/**
	 * Defaults are a 3-day offset at 23:00; the argument order is day, hour, minute.
	 */
	public final TriggerTime getSchedule() {
		return new TriggerTime(this.prefs.getInt("scheduler.day", 3), this.prefs.getInt("scheduler.hour", 23), this.prefs.getInt("scheduler.minute", 0));
	}

	static {
		String tag = App.logTag("Scheduler", "Settings");
		logTag = tag;
	}

	public SchedulerSettings(SDMContext sdmContext) {
		super();
		SharedPreferences prefs = sdmContext.getSettings();

		this.prefs = prefs;
	}
}
