package actions;

import eu.lorvebex.sdn.main.ui.settings.GeneralPreferencesFragment;

/**
 * Posted work of the general settings (kind 8): after the unlocker was told to show or hide
 * itself, the settings are read again so the screen shows its new state.
 */
public final class PostAction implements Runnable {
    public final int kind;
    public final GeneralPreferencesFragment fragment;

    public PostAction(int kind, GeneralPreferencesFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The posted run can come after the fragment has been detached. In that case the reload is
        // skipped.
        if (fragment.isAdded()) {
            fragment.reloadPreferences();
        }
    }
}
