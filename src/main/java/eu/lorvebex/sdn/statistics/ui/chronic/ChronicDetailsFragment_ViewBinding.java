/*
 * Wires a ChronicDetailsFragment to its inflated layout. The constructor finds the toolbar, the
 * SDMRecyclerView, the FastScroller and the loading view by id in the given view and stores them
 * in the fragment, and unbind() sets those fields back to null.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public class ChronicDetailsFragment_ViewBinding implements Unbinder {
    public ChronicDetailsFragment target;

    public ChronicDetailsFragment_ViewBinding(ChronicDetailsFragment target, View source) {
        this.target = target;

        target.toolbar = (Toolbar) source.findViewById(R.id.toolbar);
        target.recyclerView = (SDMRecyclerView) source.findViewById(R.id.recyclerview);
        target.fastScroller = (FastScroller) source.findViewById(R.id.fastscroller);
        target.loadingLayout = source.findViewById(R.id.loadinglayout);
    }

    @Override
    public final void unbind() {
        ChronicDetailsFragment target = this.target;
        // Unbinding twice throws, because target is cleared before the view fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.fastScroller = null;
        target.loadingLayout = null;
    }
}
