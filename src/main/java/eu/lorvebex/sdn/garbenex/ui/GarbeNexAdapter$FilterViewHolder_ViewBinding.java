/*
 * Wires the six view fields of a filter row holder to their views by id, and clears them again on
 * unbind.
 */
package eu.lorvebex.sdn.garbenex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class GarbeNexAdapter$FilterViewHolder_ViewBinding implements Unbinder {
    public GarbeNexAdapter.FilterViewHolder holder;

    public GarbeNexAdapter$FilterViewHolder_ViewBinding(GarbeNexAdapter.FilterViewHolder holder, View view) {
        this.holder = holder;
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.label = (TextView) view.findViewById(R.id.label);
        holder.size = (TextView) view.findViewById(R.id.size);
        holder.count = (TextView) view.findViewById(R.id.count);
        holder.lock = (ImageView) view.findViewById(R.id.lock);
        // Kept as a plain View, so the info id may name a view of any type.
        holder.detailsButton = view.findViewById(R.id.info);
    }

    @Override
    public final void unbind() {
        // A second unbind finds the holder already null and throws, so each binding can be cleared
        // only once.
        GarbeNexAdapter.FilterViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the holder first makes any later unbind fail fast.
            this.holder = null;
            holder.icon = null;
            holder.label = null;
            holder.size = null;
            holder.count = null;
            holder.lock = null;
            holder.detailsButton = null;
        }
    }
}
