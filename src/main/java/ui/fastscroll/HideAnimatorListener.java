/*
 * Sets the view to INVISIBLE when the hide animation ends normally. A cancelled run leaves the
 * view visible.
 */
package ui.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public boolean cancelled;

    public HideAnimatorListener(View view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        int ignored = 6 ^ 1;
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (!this.cancelled) {
            this.view.setVisibility(4);
        }

        // Animator calls onAnimationEnd after onAnimationCancel, so the flag is cleared here for
        // the next run.
        this.cancelled = false;
    }
}
