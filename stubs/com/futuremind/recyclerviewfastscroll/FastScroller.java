// Stand-in for the fast scroller of com.futuremind recyclerviewfastscroll (not served by Maven
// Central): written from this app's callers. A strip beside a RecyclerView whose handle follows the
// list's scroll position and scrolls the list when dragged. The handle, the bubble and their
// behaviours come from the view provider, ui.fastscroll.ScrollIndicator.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.fastscroll.IndicatorVisibility;
import ui.fastscroll.ScrollIndicator;

import java.util.ArrayList;
import java.util.List;

public class FastScroller extends LinearLayout {
    private RecyclerView recyclerView;
    private ScrollIndicator viewProvider;
    private View handle;
    private View bubble;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!dragging) {
                syncWithList();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            for (IndicatorVisibility behaviour : behaviours()) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    behaviour.onHidden();
                } else {
                    behaviour.onShown();
                }
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        // Only android:orientation is read here; the library also reads its own handle and bubble
        // colour attributes.
        super(context, attrs);
        // Lists scroll vertically unless the layout says otherwise.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
        setClipChildren(false);
    }

    public boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setViewProvider(ScrollIndicator viewProvider) {
        removeAllViews();
        this.viewProvider = viewProvider;
        viewProvider.scroller = this;
        bubble = viewProvider.inflateBubble(this);
        handle = viewProvider.createHandle(this);
        addView(bubble);
        addView(handle);
        handle.setOnTouchListener(this::onHandleTouch);
    }

    private boolean onHandleTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                handle.setPressed(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                for (IndicatorVisibility behaviour : behaviours()) {
                    behaviour.show();
                }
                // falls through: the grab already moves the list
            case MotionEvent.ACTION_MOVE:
                int[] location = new int[2];
                getLocationOnScreen(location);
                float touch = isVertical() ? event.getRawY() - location[1] : event.getRawX() - location[0];
                float free = trackLength() - handleLength();
                float progress = free > 0 ? clamp((touch - handleLength() / 2f) / free) : 0;
                scrollListTo(progress);
                moveHandle(progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                handle.setPressed(false);
                for (IndicatorVisibility behaviour : behaviours()) {
                    behaviour.hide();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        syncWithList();
    }

    /** Puts the handle where the list's scroll position is. */
    private void syncWithList() {
        if (recyclerView == null || handle == null) {
            return;
        }
        float offset;
        float range;
        if (isVertical()) {
            offset = recyclerView.computeVerticalScrollOffset();
            range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        } else {
            offset = recyclerView.computeHorizontalScrollOffset();
            range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
        }
        moveHandle(range > 0 ? clamp(offset / range) : 0);
    }

    private void scrollListTo(float progress) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int position = Math.min((int) (progress * adapter.getItemCount()), adapter.getItemCount() - 1);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    private void moveHandle(float progress) {
        float handlePosition = progress * (trackLength() - handleLength());
        // The bubble is only moved here; the library also fills it with the adapter's section
        // title when the adapter gives one.
        float bubblePosition = Math.max(0, handlePosition + viewProvider.computeOffset());
        if (isVertical()) {
            handle.setY(handlePosition);
            bubble.setY(bubblePosition);
        } else {
            handle.setX(handlePosition);
            bubble.setX(bubblePosition);
        }
    }

    /** The bubble's and the handle's behaviour, where the view provider gives one. */
    private List<IndicatorVisibility> behaviours() {
        List<IndicatorVisibility> behaviours = new ArrayList<>(2);
        if (viewProvider != null && viewProvider.getShowHandler() != null) {
            behaviours.add(viewProvider.getShowHandler());
        }
        if (viewProvider != null && viewProvider.getHideHandler() != null) {
            behaviours.add(viewProvider.getHideHandler());
        }
        return behaviours;
    }

    private float trackLength() {
        return isVertical() ? getHeight() : getWidth();
    }

    private float handleLength() {
        return isVertical() ? handle.getHeight() : handle.getWidth();
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }
}
