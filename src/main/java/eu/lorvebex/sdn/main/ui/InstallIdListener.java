/*
 * Forwards each doClick from its DebouncedClickListener base to onInstallIdClicked of the
 * DebugFragment given at construction.
 */
package eu.lorvebex.sdn.main.ui;

import clicks.DebouncedClickListener;

public final class InstallIdListener extends DebouncedClickListener {
    public final DebugFragment val$target;

    public InstallIdListener(DebugFragment debugFragment) {
        this.val$target = debugFragment;
    }

    @Override
    public final void doClick() {
        this.val$target.onInstallIdClicked();
    }
}
