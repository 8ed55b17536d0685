/*
 * Fills FilterBox's recycler view field with the filterlist view found in the source, and nulls it
 * on unbind.
 */
package eu.lorvebex.sdn.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public class FilterBox_ViewBinding implements Unbinder {
    public FilterBox target;

    public FilterBox_ViewBinding(FilterBox target, View source) {
        this.target = target;

        target.recyclerView = (SDMRecyclerView) source.findViewById(R.id.filterlist);
    }

    @Override
    public final void unbind() {
        // A second unbind throws, because the first one sets target to null.
        FilterBox target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
        }
    }
}
