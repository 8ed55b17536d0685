/*
 * Connects the fragment's view fields to the views in its inflated layout by id, and in unbind
 * clears them again so the fragment keeps no reference to a destroyed view.
 */
package eu.lorvebex.sdn.exclusions.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.FilterBox;
import eu.lorvebex.sdn.ui.ToolIntroView;
import eu.lorvebex.sdn.ui.recyclerview.modular.ModularRecyclerView;

public class ExclusionManagerFragment_ViewBinding implements Unbinder {

    public ExclusionManagerFragment target;

    public ExclusionManagerFragment_ViewBinding(ExclusionManagerFragment target, View source) {
        this.target = target;

        target.recyclerView = (ModularRecyclerView) source.findViewById(R.id.recyclerview);
        target.toolbar = (Toolbar) source.findViewById(R.id.toolbar);
        target.toolIntroView = (ToolIntroView) source.findViewById(R.id.toolintro);
        target.filterBox = (FilterBox) source.findViewById(R.id.filterbox);
        target.filterDrawer = (DrawerLayout) source.findViewById(R.id.filter_drawer);
        target.fastScroller = (FastScroller) source.findViewById(R.id.fastscroller);
    }

    @Override
    public void unbind() {
        ExclusionManagerFragment target = this.target;
        // A second unbind fails fast, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
        target.toolIntroView = null;
        target.filterBox = null;
        target.filterDrawer = null;
        target.fastScroller = null;
    }
}
