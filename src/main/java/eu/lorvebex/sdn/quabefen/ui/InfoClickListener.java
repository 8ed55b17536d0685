package eu.lorvebex.sdn.quabefen.ui;

import android.view.View;

import app.ui.actions.DismissListener;
import app.quabefen.settings.Corpse;
import ui.mvp.BasePresenter;

/**
 * Handles a tap on a row's info button for the corpse that was bound to that row.
 */
public final class InfoClickListener implements View.OnClickListener {
    public final QuabeFenAdapter.ViewHolder holder;
    public final Corpse item;

    public InfoClickListener(QuabeFenAdapter.ViewHolder holder, Corpse item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // This works only when the holder's listener is a DismissListener whose target is a
        // QuabeFenFragment; any other listener throws ClassCastException.
        BasePresenter presenter = ((QuabeFenFragment) ((DismissListener) holder.clickListener).owner).presenter;
        presenter.whenViewAttached(new DismissListener(4, item));
    }
}
