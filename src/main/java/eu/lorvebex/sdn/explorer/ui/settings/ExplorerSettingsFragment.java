package eu.lorvebex.sdn.explorer.ui.settings;

import app.dialog.DialogClickListener2;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import callbacks.DialogCloseListener;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.settings.SDMPreferenceFragment;

import explorer.ExplorerSettings;

import prefs.PreferenceStore;

import app.ui.ToolType;

import app.core.ShortcutCreator;

/**
 * Settings screen for the explorer, with its values read from and stored in ExplorerSettings.
 */
public final class ExplorerSettingsFragment extends SDMPreferenceFragment {
    public static final int DEFAULT_MODE = 0;
    public ExplorerSettings explorerSettings;

    @Override
    public final boolean I1(Preference preference) {
        qd.c_2.f("preference", preference);
        // A preference without a key goes to the default handling. Only the shortcut key is
        // handled here.
        String key = preference.r;
        if (key == null) {
            return super.I1(preference);
        }
        if (qd.c_2.a(key, "explorer.shortcut.add")) {
            // The shortcut's extras carry a refresh flag set to true for when the shortcut opens
            // the explorer.
            Bundle bundle = new Bundle();
            bundle.putBoolean("example.sampledev.sdn.explorer.refresh", true);
            ShortcutCreator shortcutCreator = new ShortcutCreator(A3());
            shortcutCreator.addShortcut(ToolType.EXPLORER, bundle);
            shortcutCreator.build().pin();
            return true;
        }
        return super.I1(preference);
    }

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_explorer;
    }

    @Override
    public final PreferenceStore getPreferenceDataStore() {
        // Only valid after Z2 has injected the settings. Before that, the null check fails and the
        // method throws instead of returning.
        ExplorerSettings explorerSettings = this.explorerSettings;
        if (explorerSettings != null) {
            return explorerSettings;
        }
        qd.c_2.k("explorerSettings");
        throw null;
    }

    @Override
    public final void X2(Bundle bundle) {
        super.X2(bundle);
        setToolbarTitle(R.string.navigation_label_explorer, R.string.navigation_label_settings);
    }

    @Override
    public final void Z2(Context context) {
        qd.c_2.f("context", context);
        // The settings are injected before super.Z2 runs, so the store exists by the time the
        // parent asks for it.
        this.explorerSettings = App.getInstance().appComponent.explorerSettingsProvider.get();
        super.Z2(context);
    }

    @Override
    public final void b3(Menu menu, MenuInflater menuInflater) {
        qd.c_2.f("menu", menu);
        qd.c_2.f("inflater", menuInflater);
        menuInflater.inflate(R.menu.explorer_settings_menu, menu);
    }

    @Override
    public final boolean i3(MenuItem menuItem) {
        qd.c_2.f("item", menuItem);
        // Reset only opens a confirmation dialog. The reset itself happens in the OK listener. The
        // method returns false even when the item was handled.
        if (menuItem.getItemId() == R.id.reset_to_defaults) {
            AlertDialog.Builder builder = new AlertDialog.Builder(A3());
            builder.h(R.string.restore_defaults_label);
            builder.b(R.string.restore_defaults_description);
            builder.f(R.string.button_ok, new DialogClickListener2(13, this));
            builder.c(R.string.button_cancel, new DialogCloseListener(13));
            builder.j();
        }
        return false;
    }
}
