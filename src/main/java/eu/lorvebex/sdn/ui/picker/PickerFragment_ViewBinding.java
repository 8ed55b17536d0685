/*
 * ButterKnife.bind in PickerFragment locates this class by name. Its constructor looks up five
 * views by id in the inflated layout and stores them in the fragment's fields. unbind sets those
 * fields and its own target to null.
 */
package eu.lorvebex.sdn.ui.picker;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.BreadCrumbBar;
import eu.lorvebex.sdn.ui.SDMFAB;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public final class PickerFragment_ViewBinding implements Unbinder {
    public PickerFragment target;

    public PickerFragment_ViewBinding(PickerFragment target,
                                      View source) {
        this.target = target;

        target.toolbar = source.findViewById(R.id.toolbar);
        target.breadCrumbBar = source.findViewById(R.id.breadcrumbbar);
        target.sdmfab = source.findViewById(R.id.fab);
        target.fastScroller = source.findViewById(R.id.fastscroller);
        target.recyclerView = source.findViewById(R.id.recyclerview);
    }

    @Override
    public final void unbind() {
        PickerFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.breadCrumbBar = null;
        target.sdmfab = null;
        target.fastScroller = null;
        target.recyclerView = null;
    }
}
