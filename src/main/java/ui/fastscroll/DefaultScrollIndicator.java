/*
 * Builds the default fast-scroll visuals: a bubble inflated from a layout that also serves as the
 * text view, and a handle view whose inset drawable and size follow the scroller's axis.
 * computeOffset places the bubble against the handle's center. createAnimator wraps a
 * ScrollAnimator on the bubble, so inflateBubble must run first. createHideHandler returns null.
 */
package ui.fastscroll;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dispatch.AnimatorWrapper;

import eu.lorvebex.sdn.R;

public class DefaultScrollIndicator extends ScrollIndicator {

    /**
     * Set by createHandle and read by computeOffset.
     */
    public View handle;
    /**
     * Set by inflateBubble. It must be set before createAnimator runs, because ScrollAnimator
     * reads the bubble's context.
     */
    public View bubble;

    /**
     * Handle center minus bubble size, along the axis picked by scroller.isVertical(). For example, handle
     * 41 and bubble 100 give 20.5 - 100 = -79.5, which the int cast truncates to -79.
     */
    @Override
    public final int computeOffset() {
        float handleCenter;
        int bubbleSize;

        if (scroller.isVertical()) {
            handleCenter = handle.getHeight() / 2f;
            bubbleSize = bubble.getHeight();
        } else {
            handleCenter = handle.getWidth() / 2f;
            bubbleSize = bubble.getWidth();
        }
        return (int) (handleCenter - bubbleSize);
    }

    @Override
    public IndicatorVisibility createHideHandler() {
        // The base class caches only non-null values, so this method runs again on every
        // getHideHandler call.
        return null;
    }

    @Override
    public final TextView getBubbleText() {
        // The root of the bubble layout must be a TextView, or this cast throws.
        return (TextView) bubble;
    }

    @Override
    public final View inflateBubble(ViewGroup parent) {
        bubble = LayoutInflater.from(getContext()).inflate(R.layout.fastscroll__default_bubble, parent, false);
        return bubble;
    }

    @Override
    public View createHandle(ViewGroup container) {
        handle = new View(getContext());

        // The drawable is inset only across the scroll direction
        int marginVertical = 0;
        if (!scroller.isVertical()) {
            // For example, a vertical scroller insets the drawable left and right by the inset
            // dimension and leaves top and bottom at 0.
            marginVertical = getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_inset);
        }
        int marginHorizontal = 0;
        if (scroller.isVertical()) {
            marginHorizontal = getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_inset);
        }
        Drawable drawable = getContext().getDrawable(R.drawable.fastscroll__default_handle);
        drawable = new InsetDrawable(drawable, marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        handle.setBackground(drawable);

        // Clickable width across the scroll direction, handle height along it
        int width = getContext().getResources().getDimensionPixelSize(scroller.isVertical()
                ? R.dimen.fastscroll__handle_clickable_width
                : R.dimen.fastscroll__handle_height);
        int height = getContext().getResources().getDimensionPixelSize(scroller.isVertical()
                ? R.dimen.fastscroll__handle_height
                : R.dimen.fastscroll__handle_clickable_width);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        handle.setLayoutParams(params);
        return handle;
    }

    @Override
    public final AnimatorWrapper createAnimator() {
        // Pivot factors of 1 put the pivot at the bubble's bottom-right corner, and the hide waits
        // 1000 ms before starting.
        ScrollAnimator animator = new ScrollAnimator(bubble, 1, 1, 1000);
        return new AnimatorWrapper(6, animator);
    }

}
