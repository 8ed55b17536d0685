/*
 * Shows the scheduler preferences screen from an XML resource and stores its values in a
 * SchedulerSettings object. That object is taken from the app component in onAttach, before the
 * base class attaches, and is returned as the preference data store. Clicking the
 * battery-condition switch reloads the preferences, which enables the minimum-battery entry only
 * while the stored switch value is true. Slider preferences get their own dialog, and any other
 * preference falls back to the default dialog. The options menu offers a reset to defaults behind
 * a confirmation dialog.
 */
package eu.lorvebex.sdn.scheduler.ui.settings;

import settings.PreferenceStore;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import scheduler.SchedulerSettings;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment;
import eu.lorvebex.sdn.ui.preferences.SliderPreference;

import app.dialog.DialogClickListener2;
import dialogs.DialogCloseListener;

import java.util.Objects;

public final class SchedulerSettingsFragment extends SDMPreferenceFragment {
    public static final int DEFAULT_VALUE;
    public SchedulerSettings settings;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_scheduler;
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // Objects.equals keeps a preference with a null key from throwing, and the reload runs
        // before the base click handling.
        if (Objects.equals(preference.getKey(), "scheduler.condition.battery.enabled")) reloadPreferences();
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final PreferenceStore getPreferenceDataStore() {
        return settings;
    }

    @Override
    public final void reloadPreferences() {
        super.reloadPreferences();

        // The findPreference result is used without a null check, so the XML must define this key
        // or the next call fails.
        Preference mBatteryCondition = findPreference("scheduler.condition.battery.minimum");
        //noinspection ConstantConditions
        mBatteryCondition.setEnabled(settings.prefs.getBoolean("scheduler.condition.battery.enabled", false));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(R.string.navigation_label_scheduler, R.string.navigation_label_settings);
    }

    @Override
    public final void onAttach(Context context) {
        // Assigned before super.onAttach so that settings is already set while the base attach
        // logic runs.
        settings = App.getInstance().component.schedulerSettingsProvider.get();
        super.onAttach(context);
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        // The slider helper returns true when it has shown a dialog for this preference, and only
        // otherwise does the default dialog open.
        if (!SliderPreference.showSliderDialog(this, preference)) super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.scheduler_settings_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the reset item is handled here; every other item returns false without reaching the
        // base class.
        if (item.getItemId() == R.id.reset_to_defaults) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            {
                builder.setTitle(R.string.restore_defaults_label);
                builder.setMessage(R.string.restore_defaults_description);
                builder.setPositiveButton(R.string.button_ok, new DialogClickListener2(15, this));
                builder.setNegativeButton(R.string.button_cancel, new DialogCloseListener(18));
            }
            // The reset itself is left to the positive-button listener, so cancelling leaves the
            // settings unchanged.
            builder.show();
            return false;
        }
        return false;
    }
}
