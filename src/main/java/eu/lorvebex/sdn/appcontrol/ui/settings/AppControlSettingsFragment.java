/*
 * Shows the App Control settings screen, backed by the "appcontrol_settings" preference file. Its
 * settings and accessibility controller are set in onAttach from the application component, before
 * the later lifecycle callbacks that read them. The export destination goes out to PickerActivity
 * on click and comes back through onActivityResult, which stores the first picked path and
 * refreshes the summary. The custom-sequence entry is tied to the accessibility service: clicking
 * it may open the system accessibility settings, and reloadPreferences, run on every resume,
 * recomputes its warning icon and its upgrade-dependent summary. A toolbar menu offers a
 * reset-to-defaults confirmation dialog.
 */
package eu.lorvebex.sdn.appcontrol.ui.settings;

import accessibility.AccServiceController;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import appcontrol.AppControlSettings;

import checks.Preconditions;

import app.di.AppComponent;


import app.dialog.DialogClickListener2;

import dialogs.DialogCloseListener;

import app.ui.callbacks.ExplorerCallbacks;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment;
import eu.lorvebex.sdn.ui.picker.PickerActivity;

import core.task.PathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.appcompat.content.res.AppCompatResources;

import kotlin.text.StringsKt;

import app.ui.ToolType;

import upgrade.Upgrade;

import app.core.ShortcutCreator;

public final class AppControlSettingsFragment extends SDMPreferenceFragment {
    public static final int INITIAL_VALUE = 0;

    /**
     * Created in onAttach; reloadPreferences and the custom-sequence click throw if it is still
     * null.
     */
    public AccServiceController accServiceController;

    /**
     * Assigned in onAttach from the application component and read through getSettings, which
     * rejects null.
     */
    public AppControlSettings settings;

    /**
     * Never returns null: when settings is unset, either throwUninitialized throws or the throw
     * null that follows does, so any call before onAttach fails at once.
     */
    public final AppControlSettings getSettings() {
        AppControlSettings appControlSettings = settings;
        if (appControlSettings != null) {
            return appControlSettings;
        } else {
            Preconditions.throwUninitialized("settings");
            throw null;
        }
    }

    @Override
    public final String getSharedPreferencesName() {
        return "appcontrol_settings";
    }

    /**
     * Copies the stored export destination path into the destination preference's summary; the
     * path and the preference must both be non-null, or the checks throw.
     */
    public final void updateExportSummary() {
        PathUtils exportDestination = getSettings().getExportDestination();
        String path = exportDestination.getPath();
        Preconditions.checkNotNullExpression("settings.exportDestination!!.path", path);
        Preference preference = findPreference("appcontrol.export.destination");
        Preconditions.checkNotNull(preference);
        (preference).setSummary(path);
    }

    public final void refreshSummaries() {
        updateExportSummary();
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        Preconditions.checkNotNullParameter("preference", preference);
        String str = preference.getKey();
        if (str == null) {
            return super.onPreferenceTreeClick(preference);
        }
        // Only the custom-sequence case returns early with true; every other key, unknown ones
        // included, still reaches super.onPreferenceTreeClick so the default handling runs.
        switch (str) {
            case "appcontrol.export.destination": {
                PathUtils exportDestination = getSettings().getExportDestination();
                // The current destination is passed both as the single preselected path and as the
                // picker's root directory, so the picker opens where the export currently points.
                ArrayList arrayList = new ArrayList();
                arrayList.add(exportDestination.getPath());
                FragmentActivity activity = this.getActivity();
                PickerActivity.Args args = new PickerActivity.Args();
                args.mode = PickerActivity.SelectionMode.DIR;
                args.selectedPaths = new ArrayList<>(arrayList);
                args.multiSelect = true;
                args.rootDir = exportDestination;
                Intent intent = new Intent(activity, PickerActivity.class);
                // The args go out under "argsargs" and are read back under the same key in
                // onActivityResult; request code 1 is the one onActivityResult accepts.
                intent.putExtra("argsargs", args);
                this.startActivityForResult(intent, 1);
                break;
            }
            case "appcontrol.appaction.customsequence": {
                AccServiceController controller = this.accServiceController;
                if (controller != null) {
                    // The system accessibility settings are opened only when accessibility is off;
                    // if no activity handles that intent, the exception text is shown in a toast
                    // instead of crashing.
                    if (!controller.isAccessibilityEnabled()) {
                        Context context = this.requireContext();
                        Intent intent2 = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                        intent2.addFlags(268435456);
                        try {
                            context.startActivity(intent2);
                        } catch (ActivityNotFoundException e) {
                            String string = e.toString();
                            Toast.makeText(context, string, 1).show();
                        }
                    }
                } else {
                    Preconditions.throwUninitialized("accServiceController");
                    throw null;
                }
                // Reloading here refreshes the warning icon and the summary before the click is
                // reported as handled.
                this.reloadPreferences();
                return true;
            }
            case "appcontrol.shortcut.add": {
                // The shortcut launches the APPCONTROL tool with the refresh flag set in its
                // extras bundle.
                Bundle bundle = new Bundle();
                bundle.putBoolean("eu.lorvebex.sdn.appcontrol.refresh", true);
                ShortcutCreator shortcutCreator = new ShortcutCreator(this.requireContext());
                shortcutCreator.setTool(ToolType.APPCONTROL, bundle);
                shortcutCreator.build().request();
                break;
            }
            case "appcontrol":
                this.updateExportSummary();
                break;
            default:
                break;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume picks up an accessibility state changed in the system settings
        // while this screen was in the background.
        this.reloadPreferences();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.setToolbarTitle(eu.lorvebex.sdn.R.string.navigation_label_appcontrol, eu.lorvebex.sdn.R.string.navigation_label_settings);

        // The summary is filled once here, after the preference hierarchy exists; later changes go
        // through updateExportSummary.
        Preference preference = this.findPreference("appcontrol.export.destination");
        Preconditions.checkNotNull(preference);
        preference.setSummary(getSettings().getExportDestination().getPath());
        String key = "appcontrol.appaction.customsequence";
        EditTextPreference editTextPreference = (EditTextPreference) this.findPreference(key);
        if (editTextPreference != null) {
            editTextPreference.setOnBindEditTextListener(new ExplorerCallbacks(6));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is ignored except the picker's: result code -1 for request code 1.
        if (resultCode != -1) {
            return;
        } else if (requestCode != 1) {
            return;
        }
        Preconditions.checkNotNull(intent);
        PickerActivity.Args args = intent.getExtras().getParcelable("argsargs");
        List<String> list = args.selectedPaths;
        // An empty selection clears the destination by storing null; otherwise only the first path
        // is kept even though the picker allows multi-select, so picking two folders keeps the
        // first one listed.
        if (list.isEmpty()) {
            AppControlSettings appControlSettings = getSettings();
            appControlSettings.setExportDestination(null);
        } else {
            AppControlSettings appControlSettings = getSettings();
            PathUtils destination = PathUtils.fromPath(list.get(0));
            appControlSettings.setExportDestination(destination);
        }
        this.updateExportSummary();
    }

    @Override
    public final void onAttach(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        // Settings and the controller are assigned before super.onAttach and the later lifecycle
        // callbacks that read them.
        AppComponent component = App.get().appComponent;
        settings = component.appControlSettingsProvider.get();

        accServiceController = new AccServiceController(component.application);
        super.onAttach(context);
        // Without this call onCreateOptionsMenu is not invoked, and the reset menu never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public final int getPreferenceXmlResId() {
        return eu.lorvebex.sdn.R.xml.preferences_appcontrol;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Preconditions.checkNotNullParameter("menu", menu);
        Preconditions.checkNotNullParameter("inflater", menuInflater);
        menuInflater.inflate(eu.lorvebex.sdn.R.menu.appcontrol_settings_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Preconditions.checkNotNullParameter("item", menuItem);
        // Only the reset item opens a confirmation dialog; the method returns false for every
        // item, so the selection is not consumed here.
        if (menuItem.getItemId() == eu.lorvebex.sdn.R.id.reset_to_defaults) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(this.getContext()));
            builder.setTitle(eu.lorvebex.sdn.R.string.restore_defaults_label);
            builder.setMessage(eu.lorvebex.sdn.R.string.restore_defaults_description);
            DialogClickListener2 listener = new DialogClickListener2(5, this);
            builder.setPositiveButton(eu.lorvebex.sdn.R.string.button_ok, listener);
            builder.setNegativeButton(eu.lorvebex.sdn.R.string.button_cancel, new DialogCloseListener(4));
            builder.show();
        }
        return false;
    }

    @Override
    public final void reloadPreferences() {
        super.reloadPreferences();

        Preference preference = this.findPreference("appcontrol.appaction.customsequence");
        if (preference != null) {
            SharedPreferences preferences = getSettings().preferences;
            String sequence = preferences.getString("appcontrol.appaction.customsequence", null);
            // A sequence counts as blank when it is missing, empty or only whitespace; for example
            // "  " is blank, so the icon is cleared.
            boolean isBlank = true;
            if (sequence != null && !StringsKt.isBlank(sequence)) {
                isBlank = false;
            }
            // A non-blank sequence needs the controller to be set; otherwise this throws before
            // the service check.
            if (!isBlank && accServiceController == null) {
                Preconditions.throwUninitialized("accServiceController");
                throw null;
            }
            // A custom sequence without a running accessibility service gets a warning icon
            if (!isBlank && !AccServiceController.isServiceRunning()) {
                Drawable drawable = AppCompatResources.getDrawable(preference.getContext(), eu.lorvebex.sdn.R.drawable.ic_warning_white_24dp);
                // The icon is replaced only when the instance differs and cleared only when one is
                // set, which avoids redundant setIcon calls.
                if (preference.getIcon() != drawable) {
                    preference.setIcon(drawable);
                }
            } else if (preference.getIcon() != null) {
                preference.setIcon(null);
            }
            String key = "appcontrol.appaction.customsequence";
            EditTextPreference editTextPreference1 = (EditTextPreference) this.findPreference(key);
            if (editTextPreference1 != null) {
                String string = this.getString(eu.lorvebex.sdn.R.string.description_app_action_custom_sequence);
                Preconditions.checkNotNullExpression("getString(R.string.descr…p_action_custom_sequence)", string);
                Upgrade upgrade = Upgrade.APPCONTROL;
                // Without the APPCONTROL upgrade, the requires-pro notice is appended on a new
                // line below the description.
                if (!App.context.getUpgradeControl().hasUpgrade(upgrade)) {
                    String string2 = this.getString(eu.lorvebex.sdn.R.string.info_requires_pro);
                    editTextPreference1.setSummary(string + "\n" + string2);
                } else {
                    editTextPreference1.setSummary(string);
                }
            }
        }
    }
}
