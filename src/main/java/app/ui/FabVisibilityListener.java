/*
 * Animation listener for an SDMFAB: extraFlag is true while the animation runs and false once it
 * ends or is cancelled. Only a finished animation makes the view INVISIBLE; a cancelled one leaves
 * visibility unchanged.
 */
package app.ui;

import android.view.View;

import eu.lorvebex.sdn.ui.SDMFAB;

import androidx.core.view.ViewPropertyAnimatorListener;

public final class FabVisibilityListener implements ViewPropertyAnimatorListener {
    public final SDMFAB fab;

    public FabVisibilityListener(SDMFAB fab) {
        this.fab = fab;
    }

    @Override
    public final void onAnimationCancel(View viewPropertyAnimatorCompat) {
        fab.extraFlag = false;
    }

    @Override
    public final void onAnimationEnd(View view) {
        fab.extraFlag = false;
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationStart(View view) {
        fab.extraFlag = true;
    }
}
