/*
 * A floating action button with an animated show that scales and fades it up to full size, and a
 * hide flag that keeps its layout space.
 */
package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class SDMFAB extends FloatingActionButton {
    /**
     * One interpolator instance, shared by every button, shapes the show animation.
     */
    public static final FastOutSlowInInterpolator LISTENER = new FastOutSlowInInterpolator();
    public boolean extraHidden = false;
    public boolean extraFlag = false;

    public SDMFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void animateShow() {
        setVisibility(0);
        // Animates from the current scale and alpha up to 1, using a hardware layer while the
        // animation runs.
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(this);
        animator.scaleX(1.0f);
        animator.scaleY(1.0f);
        animator.alpha(1.0f);
        animator.setInterpolator(LISTENER);
        animator.withLayer();
        // Clears any listener before starting the animation.
        animator.setListener(null);
        animator.start();
    }

    public void setExtraHidden(boolean hidden) {
        this.extraHidden = hidden;
        // 4 is View.INVISIBLE, so the hidden button still takes up its space; 0 shows it again.
        setVisibility(hidden ? 4 : 0);
    }
}
