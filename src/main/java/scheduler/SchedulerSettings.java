/*
 * Exposes the scheduler's shared preferences directly and through a PreferenceDataStore that
 * serves three condition keys: the battery and charger flags and the battery minimum. getSchedule
 * packs the day, hour and minute preferences into a TriggerTime, which SchedulerManager turns into
 * the next trigger date.
 */
package scheduler;

import settings.PreferenceStore;

import android.content.SharedPreferences;

import androidx.preference.PreferenceDataStore;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;

import checks.Preconditions;

public final class SchedulerSettings extends PreferenceStore {
	public static final String logTag;
	public final SharedPreferences prefs;

	// Serves the scheduler's condition keys straight from the shared preferences
	public final PreferenceDataStore conditions = new PreferenceDataStore() {
		@Override
		public void putBoolean(String key, boolean z) {
			// Only the battery and charger flags are stored here; any other key goes to the base
			// PreferenceDataStore.
			if (Preconditions.areEqual(key, "scheduler.condition.battery.enabled")) {
				SchedulerSettings.this.prefs.edit().putBoolean("scheduler.condition.battery.enabled", z).apply();
				return;
			}
			if (Preconditions.areEqual(key, "scheduler.condition.charger.enabled")) {
				SchedulerSettings.this.prefs.edit().putBoolean("scheduler.condition.charger.enabled", z).apply();
				return;
			}
			super.putBoolean(key, z);
			throw null;
		}

		@Override
		public boolean getBoolean(String key, boolean z) {
			if (Preconditions.areEqual(key, "scheduler.condition.battery.enabled")) {
				// Both flags default to false whatever default the caller passes; keys other than
				// these two return the caller's default.
				return SchedulerSettings.this.prefs.getBoolean("scheduler.condition.battery.enabled", false);
			}
			return !Preconditions.areEqual(key, "scheduler.condition.charger.enabled") ? z :
				SchedulerSettings.this.prefs.getBoolean("scheduler.condition.charger.enabled", false);
		}

		@Override
		public void putInt(String key, int i) {
			if (Preconditions.areEqual(key, "scheduler.condition.battery.minimum")) {
				SchedulerSettings.this.prefs.edit().putInt("scheduler.condition.battery.minimum", i).apply();
				return;
			}
			super.putInt(key, i);
			throw null;
		}

		@Override
		public int getInt(String key, int i) {
			// The battery minimum defaults to 30 regardless of the caller's default, while every
			// other key returns the caller's value.
			return Preconditions.areEqual(key, "scheduler.condition.battery.minimum") ? SchedulerSettings.this.prefs.getInt("scheduler.condition.battery.minimum", 30) : i;
		}
	};

	@Override
	public PreferenceDataStore getDataStore() {
		return this.conditions;
	}

	@Override
	public SharedPreferences getPreferences() {
		return this.prefs;
	}

	public final TriggerTime getSchedule() {
		// With nothing stored this gives a day offset of 3 at 23:00.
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
