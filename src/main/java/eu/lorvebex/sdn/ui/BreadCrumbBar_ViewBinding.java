/*
 * Sets BreadCrumbBar's path container and its horizontal scroll view from the given view and sets
 * both back to null on unbind. Unbinding twice throws IllegalStateException, because target is
 * cleared on the first call.
 */
package eu.lorvebex.sdn.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class BreadCrumbBar_ViewBinding implements Unbinder {
  public BreadCrumbBar target;

  public BreadCrumbBar_ViewBinding(BreadCrumbBar target, View source) {
    this.target = target;

    target.currentPathLayout = (LinearLayout) source.findViewById(R.id.path_container);
    target.scrollView = (HorizontalScrollView) source.findViewById(R.id.path_container_scrollview);
  }

  @Override
  public final void unbind() {
    BreadCrumbBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPathLayout = null;
    target.scrollView = null;
  }
}
