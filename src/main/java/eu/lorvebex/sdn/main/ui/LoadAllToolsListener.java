/*
 * Forwards each doClick from its DebouncedClickListener base to onTriggerAllScans of the
 * DebugFragment given at construction.
 */
package eu.lorvebex.sdn.main.ui;

import clicks.DebouncedClickListener;

public final class LoadAllToolsListener extends DebouncedClickListener {
    public final DebugFragment val$target;

    public LoadAllToolsListener(DebugFragment debugFragment) {
        this.val$target = debugFragment;
    }

    @Override
    public final void doClick() {
        this.val$target.onTriggerAllScans();
    }
}
