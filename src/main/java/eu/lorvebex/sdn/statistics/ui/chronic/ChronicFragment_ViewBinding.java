/*
 * Fills ChronicFragment's bound view fields by id from the inflated layout and sets them back to
 * null on unbind. The target is the only state. It is cleared on unbind, so a second unbind throws
 * IllegalStateException instead of clearing twice.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.material.appbar.AppBarLayout;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public class ChronicFragment_ViewBinding implements Unbinder {
    public ChronicFragment target;

    public ChronicFragment_ViewBinding(ChronicFragment target, View source) {
        this.target = target;

        target.toolbar = (Toolbar) source.findViewById(R.id.toolbar);
        target.recyclerView = (SDMRecyclerView) source.findViewById(R.id.recyclerview);
        target.fastScroller = (FastScroller) source.findViewById(R.id.fastscroller);
        target.coordinatorLayout = (CoordinatorLayout) source.findViewById(R.id.coordinatorlayout);
        target.appBarLayout = (AppBarLayout) source.findViewById(R.id.appbarlayout);
        // This field is a plain View, so no cast is needed. An id that is missing from the layout
        // leaves its field null, which the fragment checks for fastScroller and, in onLoaderReset,
        // for recyclerView.
        target.loadingLayout = source.findViewById(R.id.loadinglayout);
    }


    @Override
    public void unbind() {
        ChronicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.fastScroller = null;
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.loadingLayout = null;
    }
}
