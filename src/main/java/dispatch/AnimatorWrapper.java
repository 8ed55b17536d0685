package dispatch;

import ui.fastscroll.IndicatorVisibility;
import ui.fastscroll.ScrollAnimator;

/**
 * The fast-scroll bubble's behaviour: shown while the handle is held, hidden after release (the
 * hide animation keeps its start delay). Scrolling alone changes nothing.
 */
public final class AnimatorWrapper implements IndicatorVisibility {
    public final int kind;
    public final ScrollAnimator animator;

    public AnimatorWrapper(int kind, ScrollAnimator animator) {
        this.kind = kind;
        this.animator = animator;
    }

    @Override
    public void show() {
        animator.show();
    }

    @Override
    public void hide() {
        // Starts the hide animator itself, so its start delay applies and the bubble lingers
        // briefly after release.
        animator.hideAnimator.start();
    }

    /**
     * Nothing needs to happen when showing or hiding ends.
     */
    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }
}
