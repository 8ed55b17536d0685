/*
 * ButterKnife.bind in PicksFragment locates this class by name. Its constructor looks up four
 * views by id and assigns them to the fragment's fields. unbind sets those fields and its target
 * to null.
 */
package eu.lorvebex.sdn.ui.picker;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public class PicksFragment_ViewBinding implements Unbinder {

    public PicksFragment target;

    public PicksFragment_ViewBinding(PicksFragment target, View source) {
        this.target = target;

        target.recyclerView = source.findViewById(R.id.recyclerview);
        target.fab = source.findViewById(R.id.fab);
        target.toolbar = source.findViewById(R.id.toolbar);
        target.fastScroller = source.findViewById(R.id.fastscroller);
    }

    @Override
    public final void unbind() {
        PicksFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.fab = null;
        target.toolbar = null;
        target.fastScroller = null;
    }
}
