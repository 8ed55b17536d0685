/*
 * Binds a filter header row. The constructor copies four text views from the row into the holder,
 * and unbind nulls them, allowing only one release.
 */
package eu.lorvebex.sdn.garbenex.ui.details.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class FilterAdapter$FilterHeaderViewHolder_ViewBinding implements Unbinder {
    public FilterAdapter.FilterHeaderViewHolder target;

    public FilterAdapter$FilterHeaderViewHolder_ViewBinding(FilterAdapter.FilterHeaderViewHolder target, View source) {
        this.target = target;
        // The label field is read from the location view and itemCount from the count view, so
        // field names and ids differ here.
        target.label = (TextView) source.findViewById(R.id.location);
        target.size = (TextView) source.findViewById(R.id.size);
        target.itemCount = (TextView) source.findViewById(R.id.count);
        target.description = (TextView) source.findViewById(R.id.description);
    }

    @Override
    public final void unbind() {
        FilterAdapter.FilterHeaderViewHolder target = this.target;
        // Repeating unbind throws, because the first call cleared target before nulling the
        // holder's fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.label = null;
        target.size = null;
        target.itemCount = null;
        target.description = null;
    }
}
