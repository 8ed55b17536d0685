/*
 * Wires the info_container view into UpdateInfoViewHolder.infos after the base binding runs;
 * unbind clears that field and the holder reference before delegating to the base unbind.
 */
package eu.lorvebex.sdn.overview.ui;

import android.view.View;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SelectableTextContainerView;

public final class UpdateInfoViewHolder_ViewBinding extends OverviewViewHolder_ViewBinding {
  public UpdateInfoViewHolder holder;
  
  public UpdateInfoViewHolder_ViewBinding(UpdateInfoViewHolder holder, View view) {

    super(holder, view);
    this.holder = holder;

    holder.infos = (SelectableTextContainerView) view.findViewById(R.id.info_container);


  }

  @Override
  public final void unbind() {
    UpdateInfoViewHolder holder = this.holder;
    // A repeated unbind throws here because the first call already set holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;
    holder.infos = null;

    super.unbind();
  }
}
