/*
 * Binds the explorer screen's sorting controls, bookmark button, breadcrumb bar, drawer toggle,
 * drawer and bookmark list to the fragment's fields by id, after the base binding has bound its
 * own views. unbind clears these fields and then lets the base clear its own, and a second unbind
 * throws.
 */
package eu.lorvebex.sdn.explorer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.BreadCrumbBar;
import eu.lorvebex.sdn.ui.UnfuckedSpinner;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment_ViewBinding;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

public final class ExplorerFragment_ViewBinding extends MAWorkerPresenterListFragment_ViewBinding {
    public ExplorerFragment target;

    public ExplorerFragment_ViewBinding(ExplorerFragment target, View view) {
        // The base binding runs first, so its views are already set when these lookups happen.
        super(target, view);
        this.target = target;
        target.sortmodeSpinner = (UnfuckedSpinner) view.findViewById(R.id.sortmode);
        target.reverseSort = (ImageButton) view.findViewById(R.id.reverse_sort);
        target.addBookmark = (Button) view.findViewById(R.id.add_bookmark);
        target.breadCrumbBar = (BreadCrumbBar) view.findViewById(R.id.breadcrumbbar);
        target.drawerToggle = (ImageButton) view.findViewById(R.id.drawer_toggle);
        target.sideDrawer = (DrawerLayout) view.findViewById(R.id.bookmarks_drawer);
        target.bookmarksRecyclerView = (SDMRecyclerView) view.findViewById(R.id.bookmarks_list);
    }

    @Override
    public final void unbind() {
        ExplorerFragment target = this.target;
        if (target == null) {
            // The check relies on the first unbind having nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.sortmodeSpinner = null;
        target.reverseSort = null;
        target.addBookmark = null;
        target.breadCrumbBar = null;
        target.drawerToggle = null;
        target.sideDrawer = null;
        target.bookmarksRecyclerView = null;

        // The base is unbound last, after this class's fields, which mirrors the construction
        // order.
        super.unbind();
    }
}
