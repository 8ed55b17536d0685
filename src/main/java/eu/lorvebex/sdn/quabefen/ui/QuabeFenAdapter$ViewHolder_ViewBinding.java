/*
 * Fills a ViewHolder's seven view fields by looking each one up by ID in the given item view, and
 * clears them again on unbind. Unbind drops the target reference before nulling the fields, so a
 * second unbind finds no target and throws IllegalStateException.
 */
package eu.lorvebex.sdn.quabefen.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class QuabeFenAdapter$ViewHolder_ViewBinding implements Unbinder {
    public QuabeFenAdapter.ViewHolder target;

    /**
     * The lookups use findViewById on source, so an ID missing from the layout leaves that field
     * null instead of failing here.
     */
    public QuabeFenAdapter$ViewHolder_ViewBinding(QuabeFenAdapter.ViewHolder target, View source) {
        this.target = target;

        target.icon = source.findViewById(R.id.icon);
        target.name = source.findViewById(R.id.name);
        target.path = source.findViewById(R.id.path);
        target.size = source.findViewById(R.id.size);
        target.tag = source.findViewById(R.id.tag);
        target.lock = source.findViewById(R.id.lock);
        target.infoButton = source.findViewById(R.id.info);
    }

    @Override
    public final void unbind() {
        QuabeFenAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.name = null;
        target.path = null;
        target.size = null;
        target.tag = null;
        target.lock = null;
        target.infoButton = null;
    }
}
