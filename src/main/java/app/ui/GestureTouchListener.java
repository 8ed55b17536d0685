package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final k0.e_2 detectorHolder;

    public GestureTouchListener(k0.e_2 detectorHolder) {
        this.detectorHolder = detectorHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Hands every touch to the wrapped gesture detector and reports whether it consumed the
        // event.
        return detectorHolder.a.a.onTouchEvent(event);
    }

}
