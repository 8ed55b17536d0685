/*
 * Settings screen for statistics, backed by the "preferences_statistics" SharedPreferences file.
 * It keeps the last known day limit and trims stored history on a background thread when the limit
 * is lowered. It shows the database file size on each resume. The reset entry opens a confirmation
 * dialog.
 */
package eu.lorvebex.sdn.statistics.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import cleanup.TrimTask;

import app.dialog.DialogClickListener2;

import dialogs.DialogCloseListener;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment;
import eu.lorvebex.sdn.ui.preferences.SliderPreference;

import app.statistics.StatsRepository;

public class StatisticsPreferencesFragment extends SDMPreferenceFragment {

	public static final int ZERO;
	public int currentDaysLimit;
	public StatsRepository historyDatabase;

	static {
		ZERO = 0;
		App.logTag("StatisticsPreferencesFragment");
	}

	@Override
	public final int getPreferenceXmlResId() {
		return R.xml.preferences_statistics;
	}

	@Override
	public final String getSharedPreferencesName() {
		return "preferences_statistics";
	}

    @Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setToolbarTitle(R.string.navigation_statistics, R.string.navigation_label_settings);
	}

    @Override
	public final void onAttach(Context context) {
        // The repository is fetched before super.onAttach, and the day limit is read afterwards
        // from the same preferences file that the screen edits.
        historyDatabase = App.instance().appComponent.statsRepositoryProvider.get();
		super.onAttach(context);
		currentDaysLimit = getDatabaseLimitDays(App.sdmContext);
	}
	/**
	 * Reads the same file name that getSharedPreferencesName returns; an unset limit defaults to
	 * 21 days.
	 */
	public static int getDatabaseLimitDays(SDMContext context) {
		SharedPreferences prefs = context.getContext().getSharedPreferences("preferences_statistics", Context.MODE_PRIVATE);
		return prefs.getInt("statistics.database.limit.days", 21);
	}

	@Override
	public final boolean onPreferenceTreeClick(final Preference preference) {
		// Preferences without a key go straight to the superclass, so the equals call below never
		// sees null.
		if (preference.getKey() == null) {
			return super.onPreferenceTreeClick(preference);
		}
		// Clear Statistics
		if (preference.getKey().equals("statistics.reset")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
			builder.setMessage(requireContext().getText(R.string.statistics_reset_statistics));
			builder.setPositiveButton(requireActivity().getText(R.string.button_reset), new DialogClickListener2(16, this));
			builder.setNegativeButton(requireContext().getText(R.string.button_cancel), new DialogCloseListener(20));
			builder.show();
		}
		return super.onPreferenceTreeClick(preference);
	}

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        // The superclass's dialog is shown only when showSliderDialog does not handle the
        // preference.
        if (!SliderPreference.showSliderDialog(this, preference)) {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("statistics.database.limit.days".equals(key)) {
			final int limitDays = getDatabaseLimitDays(App.sdmContext);
			// currentDaysLimit moves only downward: going from 21 to 14 sets it to 14 and trims to
			// 14 days, while raising the limit changes neither the field nor the stored history.
			if (limitDays < currentDaysLimit) {
				currentDaysLimit = limitDays;
				// Clean DB to match
				Toast.makeText(getContext(), R.string.progress_deleting, Toast.LENGTH_SHORT).show();
                // The trim runs on a new plain thread, so the toast is shown before any rows are
                // removed.
                new Thread(new TrimTask(limitDays, 0, this)).start();
			}
		}
	}

	@Override
    public final void onResume() {
		// The size is refreshed before super.onResume on every resume, so deletions made elsewhere
		// show up when the screen returns.
		updateDatabaseSize();
		super.onResume();
	}

	public final void updateDatabaseSize() {
		StatsRepository repository = historyDatabase;
		long dbSize;
		// The read is synchronized on the repository instance; File.length returns 0 when the
		// database file does not exist.
		synchronized (repository) {
			dbSize = repository.context.getContext().getDatabasePath("event_history_v2.db").length();
		}
		findPreference("statistics.database.size").setSummary(Formatter.formatFileSize(requireContext(), dbSize));
		// The entry is disabled so it works only as a read-only display of the size.
		findPreference("statistics.database.size").setEnabled(false);
	}

}
