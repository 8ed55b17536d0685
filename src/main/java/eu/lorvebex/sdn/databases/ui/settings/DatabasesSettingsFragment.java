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

import androidx.fragment.app.q_2;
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

import preferences.PreferenceHelper;

import util.LocaleUtils;

/**
 * Settings screen backed by the "databases_settings" preference file.
 */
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
    public final void Z2(Context context) {
        // Settings are fetched before the parent attach runs.
        this.settings = App.getInstance().appComponent.databasesSettingsProvider.get();
        super.Z2(context);
        E3(true);
    }

    @Override
    public final void X2(Bundle savedInstanceState) {
        super.X2(savedInstanceState);

        // The search paths summary is refreshed from the stored roots on every creation.
        LocaleUtils.setPathSummary(this.V("databases.searchpaths"), this.settings.getSearchRoots());
        setToolbarTitle(R.string.navigation_label_databases, R.string.navigation_label_settings);
    }

    @Override
    public final boolean I1(Preference preference) {
        String key = preference.r;
        if (key == null) {
            return super.I1(preference);
        }

        switch (key) {
            // Opens a directory picker preloaded with the current search roots; request code 1
            // marks its result.
            case "databases.searchpaths":
                ArrayList paths = ExclusionFilter.toPathList(settings.getSearchRoots());
                q_2 activity1 = this.I2();
                PickerActivity.Args args2 = new PickerActivity.Args();
                args2.mode = PickerActivity.SelectionMode.DIRS;
                // A copy is passed so the picker cannot change the list taken from the settings.
                args2.selectedPaths = new ArrayList<>(paths);
                // Directories that cannot be read may still be picked.
                args2.allowUnreadable = true;
                Intent InitIntent = new Intent(activity1, PickerActivity.class);
                InitIntent.putExtra("argsargs", args2);
                this.J3(InitIntent, 1);
            // Falls through to the parent handler on purpose, so the parent also sees this click.
            default:
        }

        return super.I1(preference);
    }

    @Override
    public final void Y2(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Any other request code stops here and the parent handler does not run for it.
            if (requestCode != 1) {
                return;
            }
            PickerActivity.Args args = data.getExtras().getParcelable("argsargs");
            Preference pref = this.V("databases.searchpaths");
            SharedPreferences prefs = null;
            // Preferences are only written when the preference has a manager and no separate data
            // store; otherwise null is passed on.
            if (pref.i != null && pref.l() == null) {
                prefs = pref.i.c();
            }
            PreferenceHelper.putStringList(prefs, pref.r, args.selectedPaths);
            // Summary is read back from settings so it shows what was stored.
            LocaleUtils.setPathSummary(this.V("databases.searchpaths"), this.settings.getSearchRoots());
        }
        super.Y2(requestCode, resultCode, data);
    }

    @Override
    public final void b3(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.databases_settings_menu, menu);
    }

    @Override
    public final boolean i3(MenuItem item) {
        if (item.getItemId() == R.id.reset_to_defaults) {
            androidx.appcompat.app.d.a_2 resetConfirmation = new androidx.appcompat.app.d.a_2(Objects.requireNonNull(K2()));
            resetConfirmation.h(R.string.restore_defaults_label);
            resetConfirmation.b(R.string.restore_defaults_description);
            DialogClickListener2 action = new DialogClickListener2(8, this);
            resetConfirmation.f(R.string.button_ok, action);
            resetConfirmation.c(R.string.button_cancel, new DialogCloseListener(7));
            resetConfirmation.j();
        }
        // Always returns false, even after showing the reset dialog.
        return false;
    }

    static {
        DEFAULT_REQUEST_CODE = 0;
    }

}
