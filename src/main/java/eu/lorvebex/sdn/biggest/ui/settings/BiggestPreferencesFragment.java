package eu.lorvebex.sdn.biggest.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogClickListener2;
import biggest.BiggestSettings;
import dialogs.DialogCloseListener;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment;

/**
 * Settings screen of the storage analyzer, backed by its "biggest_settings" preference file.
 */
public class BiggestPreferencesFragment extends SDMPreferenceFragment {
    /**
     * Set in onAttach, so it is available from then on.
     */
    public BiggestSettings settings;

    @Override
    public final String getSharedPreferencesName() {
        return "biggest_settings";
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_biggest;
    }

    @Override
    public final void onAttach(Context context) {
        // Fetched before super.onAttach, so the settings exist by the time the base fragment
        // attaches.
        this.settings = App.getInstance().appComponent.biggestSettingsProvider.get();
        super.onAttach(context);
        // Without this the fragment's onCreateOptionsMenu is never called and the reset item does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super, once the activity exists, so the title reaches its toolbar.
        setToolbarTitle(R.string.navigation_label_biggest, R.string.navigation_label_settings);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.biggest_settings_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // A reset is only confirmed here; the cancel button closes the dialog and nothing changes.
        if (item.getItemId() == R.id.reset_to_defaults) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.restore_defaults_label)
                    .setMessage(R.string.restore_defaults_description)
                    .setPositiveButton(R.string.button_ok, new DialogClickListener2(6, this))
                    .setNegativeButton(R.string.button_cancel, new DialogCloseListener(7))
                    .show();
            return true;
        }
        // Every other item goes to the base fragment.
        return super.onOptionsItemSelected(item);
    }
}
