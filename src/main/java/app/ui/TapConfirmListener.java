/*
 * Gesture listener that treats a confirmed single tap, one not followed by a second tap, as a
 * click on the CaptionedLineView by calling its clickListener if one is set.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import eu.lorvebex.sdn.ui.CaptionedLineView;

public final class TapConfirmListener extends GestureDetector.SimpleOnGestureListener {
    public final CaptionedLineView view;

    public TapConfirmListener(CaptionedLineView view) {
        this.view = view;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        View.OnClickListener clickListener = view.clickListener;
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        // Returns false whether or not a listener ran.
        return false;
    }
}
