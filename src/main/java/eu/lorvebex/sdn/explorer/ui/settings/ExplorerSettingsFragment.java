/*
 * Shows the explorer preference screen and stores its values in the ExplorerSettings store, which
 * onAttach takes from the app component. A click on the add-shortcut key pins a launcher shortcut
 * to the explorer, and every other click goes to the base class. The options menu has a reset
 * entry that opens a confirm dialog whose OK button passes control to a listener holding this
 * fragment.
 */
package eu.lorvebex.sdn.explorer.ui.settings;

import app.dialog.DialogClickListener2;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import dialogs.DialogCloseListener;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment;

import explorer.ExplorerSettings;

import settings.PreferenceStore;

import app.ui.ToolType;

import app.core.ShortcutCreator;

public final class ExplorerSettingsFragment extends SDMPreferenceFragment {
    public static final int DEFAULT_MODE = 0;
    /**
     * Set in onAttach; getPreferenceDataStore fails if it is read before then.
     */
    public ExplorerSettings explorerSettings;

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        checks.Preconditions.checkNotNullParameter("preference", preference);
        String key = preference.getKey();
        // A preference without a key cannot match the shortcut key, so it goes straight to the
        // base handling.
        if (key == null) {
            return super.onPreferenceTreeClick(preference);
        }
        if (checks.Preconditions.areEqual(key, "explorer.shortcut.add")) {
            Bundle bundle = new Bundle();
            // The shortcut's extras carry a refresh flag set to true for the EXPLORER tool.
            // Returning true marks the click as handled.
            bundle.putBoolean("eu.lorvebex.sdn.explorer.refresh", true);
            ShortcutCreator shortcutCreator = new ShortcutCreator(requireContext());
            shortcutCreator.addShortcut(ToolType.EXPLORER, bundle);
            shortcutCreator.build().pin();
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_explorer;
    }

    @Override
    public final PreferenceStore getPreferenceDataStore() {
        ExplorerSettings explorerSettings = this.explorerSettings;
        if (explorerSettings != null) {
            return explorerSettings;
        }
        // Reaching here means onAttach has not run. The helper reports the uninitialized property,
        // and throw null ensures the method never falls through without a value.
        checks.Preconditions.throwUninitializedPropertyAccessException("explorerSettings");
        throw null;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setToolbarTitle(R.string.navigation_label_explorer, R.string.navigation_label_settings);
    }

    @Override
    public final void onAttach(Context context) {
        checks.Preconditions.checkNotNullParameter("context", context);
        // Assigned before super.onAttach, so the store is already set when the base class does its
        // attach work.
        this.explorerSettings = App.getInstance().appComponent.explorerSettingsProvider.get();
        super.onAttach(context);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        checks.Preconditions.checkNotNullParameter("menu", menu);
        checks.Preconditions.checkNotNullParameter("inflater", menuInflater);
        menuInflater.inflate(R.menu.explorer_settings_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        checks.Preconditions.checkNotNullParameter("item", menuItem);
        if (menuItem.getItemId() == R.id.reset_to_defaults) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.restore_defaults_label);
            builder.setMessage(R.string.restore_defaults_description);
            builder.setPositiveButton(R.string.button_ok, new DialogClickListener2(13, this));
            builder.setNegativeButton(R.string.button_cancel, new DialogCloseListener(13));
            builder.show();
        }
        // Returns false in every case, even after showing the reset dialog, so the selection is
        // reported as not consumed.
        return false;
    }
}
