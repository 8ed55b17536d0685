/*
 * Shows the duplicate-finder settings screen, backed by a DuplicatesSettings store taken from the
 * app component when the fragment attaches. Tapping the search-paths entry opens a directory
 * picker. Its result is written back into the settings' preferences as a string list, and the
 * screen is then refreshed through reloadPreferences. Size preferences open a custom size dialog,
 * a menu offers a reset to defaults behind a confirmation, and a change to the minimum-size key
 * refreshes the shown summaries.
 */
package eu.lorvebex.sdn.duplicates.ui.settings;

import util.LocaleUtils;
import settings.PreferenceStore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import app.dialog.DialogClickListener2;
import app.preferences.size.SizeEditTextDialogFragment;

import core.task.ExclusionFilter;
import core.task.PathUtils;
import core.task.StorageFile;

import duplicates.DuplicatesSettings;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment;
import eu.lorvebex.sdn.ui.picker.PickerActivity;
import eu.lorvebex.sdn.ui.preferences.SizeEditTextPreference;

import collections.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.UninitializedPropertyAccessException;

import prefs.PrefsUtil;

import dialogs.DialogCloseListener;

public final class DuplicatesSettingsFragment extends SDMPreferenceFragment {
    public static final int defaultId = 0;
    /**
     * Assigned in onAttach and read through getSettings, which throws while it is still null.
     */
    public DuplicatesSettings settings;

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // Preselects the currently configured search paths and asks the picker for directories
        // only; request code 1 and the "argsargs" extra are what onActivityResult checks and reads
        // back.
        if ("duplicates.searchpaths".equals(key)) {
            ArrayList currentSelection = ExclusionFilter.toPathList(getSettings().getSearchPaths());
            FragmentActivity activity = getActivity();
            PickerActivity.Args args = new PickerActivity.Args();
            args.mode = PickerActivity.SelectionMode.DIRS;
            args.selectedPaths = new ArrayList<>(currentSelection);
            Intent intent = new Intent(activity, PickerActivity.class);
            intent.putExtra("argsargs", args);
            startActivityForResult(intent, 1);
        }
        // The click is passed to the superclass even after the picker is launched, so the
        // superclass's return value decides whether the click counts as handled.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_duplicates;
    }

    @Override
    public final PreferenceStore getPreferenceDataStore() {
        // Preferences on this screen read and write through the settings object rather than a
        // default preference file.
        return getSettings();
    }

    @Override
    public final void reloadPreferences() {
        super.reloadPreferences();
        // The stored minimum size becomes both the default value and, below, a summary;
        // formatFileSize turns a byte count such as 1048576 into a short localized size string.
        Preference sizeMin = findPreference("duplicates.filter.size.min");
        sizeMin.setDefaultValue(getSettings().getMinSize());

        Preference minSizeList = findPreference("duplicates.filter.size.min");
        if (minSizeList != null) {
            minSizeList.setSummary(Formatter.formatFileSize(requireContext(), getSettings().getMinSize()));
        }
        Preference pathsSearch = findPreference("duplicates.searchpaths");
        // The search-paths summary is built from the configured paths.
        LocaleUtils.applyPaths(pathsSearch, getSettings().getSearchPaths());
    }

    public final DuplicatesSettings getSettings() {
        DuplicatesSettings duplicatesSettings = settings;
        if (duplicatesSettings != null) {
            return duplicatesSettings;
        }
        // Reached when this is called before onAttach has assigned settings, or when the provider
        // returned null.
        throw new UninitializedPropertyAccessException("lateinit property settings has not been initialized");
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setToolbarTitle(R.string.navigation_label_duplicates, R.string.navigation_label_settings);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A canceled picker still falls through to reloadPreferences and
        // the superclass, but an OK result for any request code other than 1 returns early and
        // skips both.
        if (resultCode == -1) {
            if (requestCode != 1) {
                return;
            }
            Bundle extras = data.getExtras();
            // Reads back the Args the picker returned under the same extra key and uses its
            // selectedPaths.
            PickerActivity.Args args = (PickerActivity.Args) extras.getParcelable("argsargs");
            Preference preference = findPreference("duplicates.searchpaths");
            if ("duplicates.searchpaths".equals(preference.getKey())) {
                DuplicatesSettings duplicatesSettings = getSettings();
                Iterable userSelection = args.selectedPaths;
                // Each picked string goes through PathUtils.toFile and back through getPath, so
                // the StorageFile's form of the path is stored, not the raw picker string;
                // sizeOrDefault only sets the initial capacity.
                ArrayList result = new ArrayList(ListUtils.sizeOrDefault(userSelection));
                Iterator iterator = userSelection.iterator();
                while (iterator.hasNext()) {
                    String pathString = (String) iterator.next();
                    result.add(PathUtils.toFile(pathString));
                }
                ArrayList<String> arrayList2 = new ArrayList<>(ListUtils.sizeOrDefault(result));
                for (StorageFile sf : (ArrayList<StorageFile>) result) {
                    arrayList2.add(sf.getPath());
                }
                // An empty selection writes null, which SharedPreferences treats as removing the
                // key, instead of storing an empty list.
                if (arrayList2.isEmpty()) {
                    duplicatesSettings.prefs.edit().putString("duplicates.searchpaths", null).apply();
                } else {
                    PrefsUtil.putStringList(duplicatesSettings.prefs, "duplicates.searchpaths", arrayList2);
                }
            }
        }
        // Runs for every result except the early return above, so the summaries show whatever was
        // just saved.
        reloadPreferences();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onAttach(Context context) {
        // Settings are assigned before super.onAttach is called; setHasOptionsMenu makes
        // onCreateOptionsMenu add the reset item.
        settings = App.getInstance().appComponent.duplicatesSettingsProvider.get();
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        boolean handled = false;

        if (preference instanceof SizeEditTextPreference) {
            FragmentManager fragmentManager = getParentFragmentManager();
            // An existing fragment under the preference-dialog tag means a dialog is already open,
            // so a second tap does not stack another one. The new dialog gets the preference key
            // under "key" and this fragment as its target.
            if (fragmentManager.findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG") == null) {
                SizeEditTextDialogFragment dialogFragment = new SizeEditTextDialogFragment();
                String preferenceKey = preference.getKey();
                Bundle preferenceArgs = new Bundle();
                preferenceArgs.putString("key", preferenceKey);
                dialogFragment.setArguments(preferenceArgs);
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(fragmentManager, "android.support.v7.preference.PreferenceFragment.DIALOG");
            }
            // Size preferences count as handled even when a dialog was already showing, so the
            // superclass never receives them.
            handled = true;
        }

        if (!handled) {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.duplicates_settings_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reset_to_defaults) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.restore_defaults_label);
            builder.setMessage(R.string.restore_defaults_description);
            // The confirmation's OK and Cancel handlers are DialogClickListener2, given this
            // fragment, and DialogCloseListener.
            builder.setPositiveButton(R.string.button_ok, new DialogClickListener2(9, this));
            builder.setNegativeButton(R.string.button_cancel, new DialogCloseListener(8));
            builder.show();
        }
        // Returns false even after showing the dialog, so the item is reported as not consumed.
        return false;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the minimum-size key triggers a refresh; search-path changes are refreshed by
        // onActivityResult instead.
        if ("duplicates.filter.size.min".equals(key)) {
            reloadPreferences();
        }
    }
}
