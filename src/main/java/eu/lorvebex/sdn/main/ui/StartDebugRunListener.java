/*
 * Forwards each doClick from its DebouncedClickListener base to onStartDebugRunClicked of the
 * DebugFragment given at construction.
 */
package eu.lorvebex.sdn.main.ui;

import clicks.DebouncedClickListener;

public final class StartDebugRunListener extends DebouncedClickListener {
    public final DebugFragment val$target;

    public StartDebugRunListener(DebugFragment debugFragment) {
        this.val$target = debugFragment;
    }

    @Override
    public final void doClick() {
        this.val$target.onStartDebugRunClicked();
    }
}
