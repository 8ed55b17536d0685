/*
 * Settings screen for databases, stored in the "databases_settings" preferences file and built
 * from preferences_databases. On attach it fetches the settings object from the app component, and
 * once the activity exists it shows the search roots as the path preference's summary. Clicking
 * that preference opens the picker in directory mode, seeded with the current roots. The picked
 * list returns through onActivityResult, is written under the preference's key, and the summary is
 * refreshed from settings. The options menu offers a reset to defaults behind a confirmation
 * dialog.
 */
package eu.lorvebex.sdn.databases.ui.settings;

import app.dialog.DialogClickListener2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import app.databases.DatabaseSettings;

import dialogs.DialogCloseListener;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment;
import eu.lorvebex.sdn.ui.picker.PickerActivity;

import core.task.ExclusionFilter;

import java.util.ArrayList;
import java.util.Objects;

import prefs.PrefsUtil;

import util.LocaleUtils;

public class DatabasesSettingsFragment extends SDMPreferenceFragment {

    public static final int DEFAULT_REQUEST_CODE;

    public DatabaseSettings settings;

    @Override
    public final String getSharedPreferencesName() {
        return "databases_settings";
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_databases;
    }

    @Override
    public final void onAttach(Context context) {
        // Assigned before super.onAttach so that settings is ready when onActivityCreated reads
        // the search roots.
        this.settings = App.getInstance().appComponent.databasesSettingsProvider.get();
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LocaleUtils.setPathSummary(findPreference("databases.searchpaths"), this.settings.getSearchRoots());
        setToolbarTitle(R.string.navigation_label_databases, R.string.navigation_label_settings);
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // A preference without a key goes straight to the default handling.
        if (key == null) {
            return super.onPreferenceTreeClick(preference);
        }

        switch (key) {
            case "databases.searchpaths":
                ArrayList paths = ExclusionFilter.toPathList(settings.getSearchRoots());
                FragmentActivity activity1 = this.getActivity();
                PickerActivity.Args args2 = new PickerActivity.Args();
                args2.mode = PickerActivity.SelectionMode.DIRS;
                // The picker gets its own copy of the path list.
                args2.selectedPaths = new ArrayList<>(paths);
                args2.allowUnreadable = true;
                Intent InitIntent = new Intent(activity1, PickerActivity.class);
                InitIntent.putExtra("argsargs", args2);
                // Request code 1 is the value onActivityResult checks before storing the picked
                // paths.
                this.startActivityForResult(InitIntent, 1);
            // The case has no break and falls into the empty default, so the click still reaches
            // the superclass.
            default:
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A successful result for any other request code returns here without calling the
            // superclass, whereas non-OK results do reach it.
            if (requestCode != 1) {
                return;
            }
            PickerActivity.Args args = data.getExtras().getParcelable("argsargs");
            Preference pref = findPreference("databases.searchpaths");
            // prefs stays null unless the preference has a manager and no custom data store.
            SharedPreferences prefs = null;
            if (pref.getPreferenceManager() != null && pref.getPreferenceDataStore() == null) {
                prefs = pref.getPreferenceManager().getSharedPreferences();
            }
            PrefsUtil.putStringList(prefs, pref.getKey(), args.selectedPaths);
            // Rereads the roots from settings so the summary shows the list that was just saved.
            LocaleUtils.setPathSummary(findPreference("databases.searchpaths"), this.settings.getSearchRoots());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.databases_settings_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reset_to_defaults) {
            androidx.appcompat.app.AlertDialog.Builder resetConfirmation = new androidx.appcompat.app.AlertDialog.Builder(Objects.requireNonNull(getContext()));
            resetConfirmation.setTitle(R.string.restore_defaults_label);
            resetConfirmation.setMessage(R.string.restore_defaults_description);
            // The positive button's handler is given this fragment.
            DialogClickListener2 action = new DialogClickListener2(8, this);
            resetConfirmation.setPositiveButton(R.string.button_ok, action);
            resetConfirmation.setNegativeButton(R.string.button_cancel, new DialogCloseListener(7));
            resetConfirmation.show();
        }
        // Returns false even after the reset dialog is shown, so the selection is never reported
        // as consumed here.
        return false;
    }

    static {
        DEFAULT_REQUEST_CODE = 0;
    }

}
