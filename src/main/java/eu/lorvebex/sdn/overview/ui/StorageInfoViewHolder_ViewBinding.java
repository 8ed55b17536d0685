/*
 * Wires the info_container view into StorageInfoViewHolder.infos after the base binding runs;
 * unbind clears that field and the target reference, then delegates to the base unbind.
 */
package eu.lorvebex.sdn.overview.ui;

import android.view.View;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SelectableTextContainerView;

public class StorageInfoViewHolder_ViewBinding extends OverviewViewHolder_ViewBinding {
  public StorageInfoViewHolder target;

  public StorageInfoViewHolder_ViewBinding(StorageInfoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.infos = (SelectableTextContainerView) source.findViewById(R.id.info_container);
  }

  @Override
  public final void unbind() {
    StorageInfoViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infos = null;

    super.unbind();
  }
}
