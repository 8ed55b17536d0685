/*
 * Connects the app-control list fragment's filter drawer, sort-mode spinner, filter box and
 * reverse-sort control to the views with matching ids, on top of the parent class's bindings.
 * unbind clears these four fields first and then the parent's.
 */
package eu.lorvebex.sdn.appcontrol.ui;

import android.view.View;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.FilterBox;
import eu.lorvebex.sdn.ui.UnfuckedSpinner;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment_ViewBinding;

public final class AppControlFragment_ViewBinding extends MAWorkerPresenterListFragment_ViewBinding {
  public AppControlFragment fragment;

  public AppControlFragment_ViewBinding(AppControlFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.filterDrawer = source.findViewById(R.id.filter_drawer);
    fragment.sortmodeSpinner = source.findViewById(R.id.sortmode);
    fragment.filterBox =  source.findViewById(R.id.filterbox);
    fragment.reverseSort = source.findViewById(R.id.reverse_sort);
  }

  @Override
  public final void unbind() {
    AppControlFragment fragment = this.fragment;
    // A second unbind finds the reference already cleared and throws instead of clearing again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.filterDrawer = null;
    fragment.sortmodeSpinner = null;
    fragment.filterBox = null;
    fragment.reverseSort = null;

    super.unbind();
  }
}
