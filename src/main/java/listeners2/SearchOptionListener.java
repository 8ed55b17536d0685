/*
 * Reacts to searcher option switches. When the option is unlocked, the new checked state is saved
 * as root search for type 0 or as case sensitivity for any other type. When it is locked, the
 * switch is unchecked and the upgrade screen opens for the searcher upgrade.
 */
package listeners2;

import android.app.Activity;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;

import searcher.SearcherSettings;
import upgrade.Upgrade;

public final class SearchOptionListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction; when false, a toggle is never saved and the switch is forced back
     * off.
     */
    public final boolean enabled;
    public final Activity activity;
    public final SearcherSettings settings;
    public final int type;

    public SearchOptionListener(boolean a, FragmentActivity activity, SearcherSettings settings, int type) {
        super();
        this.type = type;
        this.enabled = a;
        this.activity = activity;
        this.settings = settings;
        return;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean z) {
        Activity activity = this.activity;
        SearcherSettings settings = this.settings;
        if (!this.enabled) {
            // Option needs the upgrade: undo the toggle and open the upgrade screen
            button.setChecked(false);
            UpgradeActivity.Launcher.start(activity, Upgrade.SEARCHER);
        } else {
            switch (this.type) {
                case 0: {
                    // Saves the value as delivered, so calls to setChecked from code are stored
                    // too.
                    settings.preferences.edit().putBoolean("searcher.search.root", z).apply();
                    break;
                }
                default: {
                    settings.preferences.edit().putBoolean("searcher.search.casesensitive", z).apply();
                    break;
                }
            }
        }
    }
}
