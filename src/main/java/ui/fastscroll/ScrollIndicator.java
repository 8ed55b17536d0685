/*
 * Base for fast-scroll indicators. Subclasses build the handle, bubble, animator and hide handler.
 * The show and hide handlers are created lazily on first request. scroller must be set before any
 * method needing a context is called.
 */
package ui.fastscroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import dispatch.AnimatorWrapper;

public abstract class ScrollIndicator {

    public FastScroller scroller;

    public IndicatorVisibility showHandler;
    public IndicatorVisibility hideHandler;

    public abstract AnimatorWrapper createAnimator();

    public abstract TextView getBubbleText();

    public abstract View inflateBubble(ViewGroup container);

    public abstract IndicatorVisibility createHideHandler();

    public abstract View createHandle(ViewGroup container);

    public abstract int computeOffset();

    public final IndicatorVisibility getShowHandler() {
        if (showHandler == null) {
            // The AnimatorWrapper from createAnimator serves as the show handler and is cached
            // after the first call.
            showHandler = createAnimator();
        }
        return showHandler;
    }

    public final IndicatorVisibility getHideHandler() {
        if (hideHandler == null) {
            // A null result is not cached, so a later call creates it again.
            hideHandler = createHideHandler();
        }
        return hideHandler;
    }

    public final Context getContext() {
        return scroller.getContext();
    }

}
