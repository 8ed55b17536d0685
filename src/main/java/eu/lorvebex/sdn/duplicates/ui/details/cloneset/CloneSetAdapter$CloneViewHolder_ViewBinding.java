/*
 * Connects a clone row's view holder to its views: the constructor finds the path, last-modified
 * and show-in-explorer views in the row and stores them on the holder, and unbind clears those
 * fields again.
 */
package eu.lorvebex.sdn.duplicates.ui.details.cloneset;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class CloneSetAdapter$CloneViewHolder_ViewBinding implements Unbinder {
  public CloneSetAdapter.CloneViewHolder target;

  public CloneSetAdapter$CloneViewHolder_ViewBinding(CloneSetAdapter.CloneViewHolder target,
      View source) {
    this.target = target;

    target.path = (TextView) source.findViewById(R.id.path);
    target.lastModified = (TextView) source.findViewById(R.id.last_modified);
    target.showInExplorer = source.findViewById(R.id.show_in_explorer);
  }

  @Override
  public final void unbind() {
    CloneSetAdapter.CloneViewHolder target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.path = null;
    target.lastModified = null;
    target.showInExplorer = null;
  }
}
