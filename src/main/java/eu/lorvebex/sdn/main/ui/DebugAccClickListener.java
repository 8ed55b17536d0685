/*
 * Forwards each doClick from its DebouncedClickListener base to onDebugAccClick of the
 * DebugFragment given at construction.
 */
package eu.lorvebex.sdn.main.ui;

import clicks.DebouncedClickListener;

public final class DebugAccClickListener extends DebouncedClickListener {
    public final DebugFragment val$target;

    public DebugAccClickListener(DebugFragment debugFragment) {
        this.val$target = debugFragment;
    }

    @Override
    public final void doClick() {
        this.val$target.onDebugAccClick();
    }
}
