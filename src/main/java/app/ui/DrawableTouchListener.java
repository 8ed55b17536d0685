/*
 * Touch listener for a text field that calls onDrawableClick when a press lands on one of its
 * compound drawables; otherwise the view handles the touch. The drawables are re-read on each
 * event, so a drawable set or removed later is picked up.
 */
package app.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class DrawableTouchListener implements View.OnTouchListener {

    public final int drawableIndex;
    public final TextView textView;

    public DrawableTouchListener(EditText textView) {
        // Fixed index, stored as the slot plus one; the switch below maps it to one of the four
        // compound drawable slots.
        this.drawableIndex = 3;
        this.textView = textView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Drawable drawable;

        // getCompoundDrawables returns left, top, right, bottom; with drawableIndex 3 the switch
        // picks drawables[2], the right-hand drawable, which the hit box below measures from the
        // right edge.
        Drawable[] drawables = textView.getCompoundDrawables();

        if (drawables == null || drawables.length != 4) {
            drawable = null;
        } else {
            switch (drawableIndex - 1) {
                case 0:
                    drawable = drawables[0];
                    break;
                case 1:
                    drawable = drawables[1];
                    break;
                case 2:
                    drawable = drawables[2];
                    break;
                case 3:
                    drawable = drawables[3];
                    break;
                default:
                    drawable = null;
            }
        }


        // Only ACTION_DOWN is tested, and with no drawable in the slot nothing is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final Rect bounds = drawable.getBounds();
            final int fuzz = 10;
            // The box reaches 10 px past the drawable: e.g. view width 400, drawable width 48 and
            // right padding 16 give x from 342 to 394, while y spans the padded height with 10 px
            // of slack.
            if (x >= (v.getWidth() - bounds.width() - fuzz)
                    && x <= (v.getWidth() - v.getPaddingRight() + fuzz)
                    && y >= (v.getPaddingTop() - fuzz)
                    && y <= ((v.getHeight() - v.getPaddingBottom()) + fuzz)) {

                onDrawableClick(event);
                // Returning true consumes the down event, so the view's own touch handling does
                // not see it; false leaves the event to the view.
                return true;
            }
        }
        return false;
    }

    public abstract void onDrawableClick(MotionEvent event);
}
