/*
 * Assigns WorkerNavVH's four view fields from id lookups in a source view and clears them on
 * unbind; the worker field is touched in neither direction.
 */
package eu.lorvebex.sdn.main.ui.navigation.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class WorkerNavVH_ViewBinding implements Unbinder {
  public WorkerNavVH target;

  public WorkerNavVH_ViewBinding(WorkerNavVH target, View source) {
    this.target = target;

    target.name = (TextView) source.findViewById(R.id.tv_navitem_name);
    target.caption = (TextView) source.findViewById(R.id.tv_navitem_info);
    target.icon = (ImageView) source.findViewById(R.id.iv_navitem_icon);
    // The progress bar id must exist in the row layout, or activityIndicator stays null.
    target.activityIndicator = (ProgressBar) source.findViewById(R.id.setup_dialog_progress);
  }

  @Override
  public final void unbind() {
    WorkerNavVH target = this.target;
    // Nulling target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.caption = null;
    target.icon = null;
    target.activityIndicator = null;
  }
}
