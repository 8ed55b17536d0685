/*
 * Opens the details of one filter when that filter's info button is tapped.
 */
package eu.lorvebex.sdn.garbenex.ui;

import android.view.View;

import app.rx.callbacks.CallbackAdapter;

import eu.lorvebex.sdn.garbenex.core.filter.Filter;

import garbenex.listeners.GarbeNexFilterListener;

public final class FilterDetailsClickListener implements View.OnClickListener {
    public final GarbeNexAdapter.FilterViewHolder holder;
    /**
     * The filter of the row at bind time; a rebind creates a new listener rather than changing
     * this one.
     */
    public final Filter filter;

    public FilterDetailsClickListener(GarbeNexAdapter.FilterViewHolder holder, Filter filter) {
        this.holder = holder;
        this.filter = filter;
    }

    /**
     * The holder's listener must be a GarbeNexFilterListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public final void onClick(View v) {
        // Forwards the details request to the fragment's presenter
        ((GarbeNexFilterListener) holder.listener).fragment.presenter.whenViewAttached(new CallbackAdapter(5, filter));
    }
}
