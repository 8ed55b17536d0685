/*
 * Saves a switch's checked state to preferences, with the target chosen by type. Type 0 sets
 * files-only search and type 1 sets automatic wildcards in the searcher settings. Any other type
 * stores the KitKat issue don't-show flag in the setup module's preferences, reached through the
 * fragment's presenter.
 */
package listeners2;

import android.widget.CompoundButton;

import eu.lorvebex.sdn.setup.modules.kitkatissue.ui.KitKatIssueFragment;

import setup4.SetupPresenter;
import searcher.SearcherSettings;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    /**
     * SearcherSettings for types 0 and 1, a KitKatIssueFragment otherwise; a mismatch makes the
     * cast fail.
     */
    public final Object setting;

    public SettingToggleListener(int type, Object setting) {
        super();
        this.type = type;
        this.setting = setting;
        return;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean z) {
        switch (this.type) {
            case 0: {
                ((SearcherSettings) this.setting).preferences.edit().putBoolean("searcher.search.filesonly", z).apply();
                break;
            }
            case 1: {
                ((SearcherSettings) this.setting).preferences.edit().putBoolean("searcher.search.autoWildcards", z).apply();
                break;
            }
            default:
                KitKatIssueFragment fragment = (KitKatIssueFragment) this.setting;
                SetupPresenter presenter = fragment.presenter;
                // Checking the switch saves true, so the flag follows the switch state directly.
                presenter.module.preferences.edit().putBoolean("general.storage.kitkatissue.dontshow", z).apply();
                return;
        }
    }
}
