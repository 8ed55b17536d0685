/*
 * Forwards a long press to the DebugFragment's onDebugAccLongClick and returns true, consuming the
 * press so no click follows it.
 */
package eu.lorvebex.sdn.main.ui;

import android.view.View;

public final class DebugAccLongClickListener implements View.OnLongClickListener {
    public final DebugFragment val$target;

    public DebugAccLongClickListener(DebugFragment debugFragment) {
        this.val$target = debugFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.val$target.onDebugAccLongClick();
        return true;
    }
}
