/*
 * Draws a translucent accent-coloured bar from the left edge, its width being progress times the
 * view width, rebuilt on resize and on setProgress.
 */
package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import eu.lorvebex.sdn.R;

public class ProgressBackground extends View {

    public final Paint paint = new Paint();
    /**
     * The fraction of the width to fill starts at 0.35; setProgress uses any value as given.
     */
    public float progress;
    public final RectF progressRect;
    public int height;
    public int width;

    public ProgressBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.progress = 0.35f;
        this.progressRect = new RectF();
        // A plain View skips onDraw unless this is cleared, so without it the bar would never
        // draw.
        setWillNotDraw(false);

        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.accent_default));
        this.paint.setStyle(Paint.Style.FILL);
        // An alpha of 160 out of 255 makes the fill partly see-through.
        this.paint.setAlpha(160);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(this.progressRect, this.paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        this.width = w;
        this.height = h;
        // Recomputes the bar on resize: a width of 400 at progress 0.35 gives a right edge of 140.
        this.progressRect.set(0.0f, 0.0f, ((float) this.width) * this.progress, (float) this.height);
        super.onSizeChanged(w, h, oldW, oldH);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.progressRect.set(0.0f, 0.0f, ((float) this.width) * progress, (float) this.height);
        requestLayout();
        invalidate();
    }
}
