package clicks;

import android.os.SystemClock;
import android.view.View;

/**
 * Runs doClick for a click unless another click ran less than half a second before, so a double
 * tap does not start the same action twice.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    static final long MIN_INTERVAL_MS = 500;
    /**
     * Static, so the half second is shared by every listener: a tap on one button also blocks
     * another.
     */
    static long lastClick;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        // For example, a click at 1200 after one at 900 is ignored, and lastClick stays 900.
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) return;
        lastClick = now;
        doClick();
    }

    public abstract void doClick();
}
