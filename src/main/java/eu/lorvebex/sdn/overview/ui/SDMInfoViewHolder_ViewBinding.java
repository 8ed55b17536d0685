/*
 * Wires the info_container view into SDMInfoViewHolder.infos after the base binding runs, and on
 * unbind clears that field and its own target reference before delegating to the base unbind.
 */
package eu.lorvebex.sdn.overview.ui;

import android.view.View;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SelectableTextContainerView;

public class SDMInfoViewHolder_ViewBinding extends OverviewViewHolder_ViewBinding {
  public SDMInfoViewHolder target;

  public SDMInfoViewHolder_ViewBinding(SDMInfoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.infos = (SelectableTextContainerView) source.findViewById(R.id.info_container);
  }

  @Override
  public final void unbind() {
    SDMInfoViewHolder target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infos = null;

    super.unbind();
  }
}
