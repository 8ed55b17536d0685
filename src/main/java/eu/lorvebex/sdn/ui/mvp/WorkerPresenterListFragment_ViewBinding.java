/*
 * Binds the recycler view and the optional fast scroller onto a WorkerPresenterListFragment by id,
 * and clears them on unbind.
 */
package eu.lorvebex.sdn.ui.mvp;

import android.view.View;

import butterknife.Unbinder;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.modular.ModularRecyclerView;

public class WorkerPresenterListFragment_ViewBinding implements Unbinder {
    public WorkerPresenterListFragment target;

    public WorkerPresenterListFragment_ViewBinding(WorkerPresenterListFragment target, View source) {
        this.target = target;

        target.recyclerView = (ModularRecyclerView) source.findViewById(R.id.recyclerview);
        // Null when the layout has no fast scroller; the fragment checks for null before using it.
        target.fastScroller = (FastScroller) source.findViewById(R.id.fastscroller);
    }

    @Override
    public void unbind() {
        WorkerPresenterListFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.fastScroller = null;
    }
}
