/*
 * Forwards each doClick from its DebouncedClickListener base to onRemoveAccountClick of the
 * DebugFragment given at construction.
 */
package eu.lorvebex.sdn.main.ui;

import clicks.DebouncedClickListener;

public final class RemoveAccountListener extends DebouncedClickListener {
    public final DebugFragment val$target;

    public RemoveAccountListener(DebugFragment debugFragment) {
        this.val$target = debugFragment;
    }

    @Override
    public final void doClick() {
        this.val$target.onRemoveAccountClick();
    }
}
