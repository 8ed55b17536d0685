/*
 * Loads show and hide animator sets onto the target view. The hide set is delayed and uses
 * HideAnimatorListener to make the view invisible. show() cancels any pending hide and plays the
 * show animation only from INVISIBLE.
 */
package ui.fastscroll;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import eu.lorvebex.sdn.R;

public final class ScrollAnimator {

    public final View target;
    public final AnimatorSet showAnimator;
    public final AnimatorSet hideAnimator;
    public final float pivotXFactor;
    public final float pivotYFactor;

    public ScrollAnimator(View target, float pivotXFactor, float pivotYFactor, int hideDelayMs) {
        this.target = target;
        this.pivotXFactor = pivotXFactor;
        this.pivotYFactor = pivotYFactor;

        this.hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(target.getContext(), R.animator.fastscroll__default_hide);
        this.hideAnimator.setStartDelay(hideDelayMs);
        this.hideAnimator.setTarget(this.target);

        this.showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(target.getContext(), R.animator.fastscroll__default_show);
        this.showAnimator.setTarget(this.target);

        this.hideAnimator.addListener(new HideAnimatorListener(target));

        // Measured sizes may be 0 before layout, so show() recomputes the pivot before each
        // animation.
        updatePivot();
    }

    public final void show() {
        this.hideAnimator.cancel();

        // On a view that is already visible, show() only cancels the hide.
        if (this.target.getVisibility() == View.INVISIBLE) {
            this.target.setVisibility(View.VISIBLE);
            updatePivot();
            this.showAnimator.start();
        }
    }

    public final void updatePivot() {
        // Pivot equals factor times measured size. For example, a factor of 1 and a width of 200
        // give pivotX 200.
        target.setPivotX(pivotXFactor * (float) target.getMeasuredWidth());
        target.setPivotY(pivotYFactor * (float) target.getMeasuredHeight());
    }

}
