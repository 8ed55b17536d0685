/*
 * Base for the settings screens: subclasses supply a preference XML resource and optionally a data
 * store or preferences file name, and this class wires storage, listens for preference changes and
 * drives the shared toolbar of the hosting SettingsActivity. onCreatePreferences picks the storage
 * and registers this fragment as change listener, onDestroy unregisters it from the same source,
 * and onActivityCreated must run before any toolbar title is set.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import settings.PreferenceStore;

import decoration.DividerItemDecoration;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

public abstract class SDMPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Toolbar toolbar;

    /**
     * Reports whether the app's root manager says the device context is rooted.
     */
    public static boolean isRootAvailable() {
        return App.instance.getRootManager().getRootContext().isRooted();
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A non-null store from a subclass takes precedence; otherwise the named preferences file
        // is used.
        PreferenceStore dataStore = getPreferenceDataStore();
        if (dataStore != null) {
            getPreferenceManager().setPreferenceDataStore(dataStore.getDataStore());
            SharedPreferences pref = dataStore.getSharedPreferences();
            pref.registerOnSharedPreferenceChangeListener(this);
        } else {
            PreferenceManager manager = getPreferenceManager();
            manager.setSharedPreferencesName(getSharedPreferencesName());
            SharedPreferences pref = getPreferenceManager().getSharedPreferences();
            // The listener is only registered when the manager yields preferences, and onDestroy
            // applies the same check when unregistering.
            if (pref != null) {
                pref.registerOnSharedPreferenceChangeListener(this);
            }
        }

        // Inflation happens after storage is chosen, so the inflated preferences are attached to
        // the storage set up above.
        this.reloadPreferences();
    }

    @Override
    public final void onDestroy() {
        SharedPreferences pref;
        // Must resolve the same storage as onCreatePreferences so the listener registered there is
        // the one removed.
        PreferenceStore dataStore = this.getPreferenceDataStore();
        if (dataStore != null) {
            pref = dataStore.getSharedPreferences();
            pref.unregisterOnSharedPreferenceChangeListener(this);
        } else {
            pref = getPreferenceManager().getSharedPreferences();
            if (pref != null) {
                pref.unregisterOnSharedPreferenceChangeListener(this);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Adds a divider between rows of the preference list.
        getListView().addItemDecoration(new DividerItemDecoration(this.requireContext()));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        if (menu == null) {
            return;
        }

        if (isAdded()) {
            SettingsActivity act = (SettingsActivity) requireActivity();
            // In single-pane layout the follow, share and donate actions are hidden; any item
            // missing from the menu is skipped.
            if (!act.isTwoPane()) {
                MenuItem item = menu.findItem(R.id.action_follow);
                if (item != null) {
                    item.setVisible(false);
                }

                item = menu.findItem(R.id.action_share);
                if (item != null) {
                    item.setVisible(false);
                }

                item = menu.findItem(R.id.action_donate);
                if (item != null) {
                    item.setVisible(false);
                }
            }
        }

    }

    public abstract int getPreferenceXmlResId();

    public String getSharedPreferencesName() {
        return "global_preferences";
    }

    /**
     * Null by default, which selects the preferences file from getSharedPreferencesName.
     */
    public PreferenceStore getPreferenceDataStore() {
        return null;
    }

    public final void setTitleAndSubtitle(int title, int description) {
        setToolbarTitle(title, description);
    }

    /**
     * Either argument may be -1 to clear that line; otherwise it is a string resource id. Throws
     * if called before onActivityCreated has set the toolbar.
     */
    public final void setToolbarTitle(int title, int description) {
        if (title != -1) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle((CharSequence)null);
        }

        if (description != -1) {
            toolbar.setSubtitle(description);
        } else {
            toolbar.setSubtitle((CharSequence)null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the host to SettingsActivity, so these fragments can only live in that activity.
        Toolbar toolbar = ((SettingsActivity)this.requireActivity()).toolbar;
        this.toolbar = toolbar;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
    }

    public void reloadPreferences() {
        // Clearing the existing screen first keeps a reload from adding the same preferences a
        // second time.
        if (getPreferenceScreen() != null) {
            setPreferenceScreen(null);
        }
        addPreferencesFromResource(this.getPreferenceXmlResId());
    }
}
