/*
 * Reacts to a dismissed dialog by kind. Kind 0 clears the explorer fragment's dialog reference and
 * flags its pending checksum result. Kind 1 releases a SetupTask. Any other kind reloads the
 * general preferences fragment. The target must have the type its kind expects.
 */
package app.explorer;

import android.content.DialogInterface;

import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.main.core.SetupTask;
import eu.lorvebex.sdn.main.ui.settings.GeneralPreferencesFragment;

public final class ExplorerDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public ExplorerDismissListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ExplorerFragment explorerFragment = (ExplorerFragment) target;
                String tag = ExplorerFragment.TAG;
                // Clearing the reference leaves the fragment with no dialog recorded.
                explorerFragment.dialog = null;
                ExplorerPresenter presenter = explorerFragment.createPresenter();
                kotlin.Pair<? extends ExplorerTask.ExplorerResult<?, ?>, Boolean> pair = presenter.checksumResult;
                // The checksum result is kept but its flag becomes TRUE, and a null pair stays
                // null; for example (r, false) becomes (r, true).
                presenter.checksumResult = pair != null ? new kotlin.Pair<>(pair.getFirst(), Boolean.TRUE) : null;
                return;
            }
            case 1: {
                String tag = SetupTask.TAG;
                ((SetupTask) target).release();
                return;
            }
            default: {
                GeneralPreferencesFragment generalPreferencesFragment = (GeneralPreferencesFragment) target;
                int defaultValue = GeneralPreferencesFragment.DEFAULT_VALUE;
                generalPreferencesFragment.reloadPreferences();
                return;
            }
        }
    }
}
