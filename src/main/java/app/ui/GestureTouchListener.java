/*
 * Forwards every touch on a view to a GestureDetectorCompat and returns its result, so an event
 * counts as consumed only when the detector handles it.
 */
package app.ui;

import androidx.core.view.GestureDetectorCompat;

import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetectorCompat detectorHolder;

    public GestureTouchListener(GestureDetectorCompat detectorHolder) {
        this.detectorHolder = detectorHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return detectorHolder.onTouchEvent(event);
    }

}
