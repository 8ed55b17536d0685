package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import k0.q_2;
import k0.w;

/**
 * Floating button with an extra hidden state kept apart from the animated show.
 */
public class SDMFAB extends FloatingActionButton {
    public static final t0.b_2 LISTENER = new t0.b_2();
    public boolean extraHidden = false;
    public boolean extraFlag = false;

    public SDMFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void animateShow() {
        // Made visible before scaling back to full size and fading fully in.
        setVisibility(0);
        w animator = q_2.a(this);
        View view = (View) animator.a.get();
        if (view != null) {
            view.animate().scaleX(1.0f);
        }
        view = (View) animator.a.get();
        if (view != null) {
            view.animate().scaleY(1.0f);
        }
        animator.a(1.0f);
        animator.d(LISTENER);
        view = (View) animator.a.get();
        if (view != null) {
            view.animate().withLayer();
        }
        // Clears any start action before starting the animation.
        animator.e(null);
        animator.f();
    }

    public void setExtraHidden(boolean hidden) {
        this.extraHidden = hidden;
        // INVISIBLE keeps the button's layout space while hidden.
        setVisibility(hidden ? 4 : 0);
    }
}
