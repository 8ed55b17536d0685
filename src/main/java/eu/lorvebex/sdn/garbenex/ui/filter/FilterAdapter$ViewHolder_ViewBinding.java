/*
 * Connects a filter-manager row holder to its icon, name, description and switch views by id, and
 * releases them on unbind.
 */
package eu.lorvebex.sdn.garbenex.ui.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class FilterAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FilterAdapter.ViewHolder target;

    public FilterAdapter$ViewHolder_ViewBinding(FilterAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.icon = (ImageView) view.findViewById(R.id.filter_icon);
        viewHolder.name = (TextView) view.findViewById(R.id.filter_name);
        viewHolder.description = (TextView) view.findViewById(R.id.filter_description);
        // The switch is cast to SwitchCompat, so the row's filter_switch view must be that type or
        // construction throws ClassCastException.
        viewHolder.toggle = (SwitchCompat) view.findViewById(R.id.filter_switch);
    }

    @Override
    public final void unbind() {
        FilterAdapter.ViewHolder viewHolder = this.target;
        // Unbinding twice throws, because the first call set target to null.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.icon = null;
        viewHolder.name = null;
        viewHolder.description = null;
        viewHolder.toggle = null;
    }
}
