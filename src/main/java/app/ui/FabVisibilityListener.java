package app.ui;

import android.view.View;

import eu.lorvebex.sdn.ui.SDMFAB;

import k0.x_2;

public final class FabVisibilityListener implements x_2 {
    public final SDMFAB fab;

    public FabVisibilityListener(SDMFAB fab) {
        this.fab = fab;
    }

    @Override
    public final void c(View viewPropertyAnimatorCompat) {
        // The flag is cleared on cancel and on end, and set only when the animation starts.
        fab.y = false;
    }

    @Override
    public final void e(View view) {
        fab.y = false;
        // After the animation ends the view is hidden but still keeps its layout space.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void f() {
        fab.y = true;
    }
}
