/*
 * Binds the databases fragment's filter drawer, filter box and sort-mode spinner by view id once
 * the parent binding has run. unbind clears these fields and then calls the parent's unbind.
 */
package eu.lorvebex.sdn.databases.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.FilterBox;
import eu.lorvebex.sdn.ui.UnfuckedSpinner;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment_ViewBinding;

public class DatabasesFragment_ViewBinding extends MAWorkerPresenterListFragment_ViewBinding {
    public DatabasesFragment fragment;

    public DatabasesFragment_ViewBinding(DatabasesFragment target, View source) {
        super(target, source);

        this.fragment = target;

        target.filterDrawer = (DrawerLayout) source.findViewById(R.id.filter_drawer);
        target.filterBox = (FilterBox) source.findViewById(R.id.filterbox);
        target.spinner = (UnfuckedSpinner) source.findViewById(R.id.sortmode);
    }

    @Override
    public final void unbind() {
        DatabasesFragment target = this.fragment;
        // The fragment reference is nulled on the first unbind, so a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.filterDrawer = null;
        target.filterBox = null;
        target.spinner = null;

        super.unbind();
    }
}
