/*
 * Fills a CorpseHeaderViewHolder's seven view fields by looking up their ids in the source view,
 * and nulls them on unbind. The constructor must run first; a second unbind throws
 * IllegalStateException because target is already null.
 */
package eu.lorvebex.sdn.quabefen.ui.details.corpse;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class CorpseAdapter$CorpseHeaderViewHolder_ViewBinding implements Unbinder {
  public CorpseAdapter.CorpseHeaderViewHolder target;

  public CorpseAdapter$CorpseHeaderViewHolder_ViewBinding(CorpseAdapter.CorpseHeaderViewHolder target,
      View source) {
    this.target = target;

    // findViewById returns null for an id absent from the source layout, leaving that field null.
    target.path = source.findViewById(R.id.path);
    target.size = source.findViewById(R.id.size);
    target.type = source.findViewById(R.id.type);
    target.lastModified = source.findViewById(R.id.last_modified);
    target.extraLabel = source.findViewById(R.id.extras_label);
    target.extraInfo = source.findViewById(R.id.extras_info);
    target.owners = source.findViewById(R.id.owners);
  }

  @Override
  public void unbind() {
    CorpseAdapter.CorpseHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so any further unbind call fails at the null
    // check.
    this.target = null;

    target.path = null;
    target.size = null;
    target.type = null;
    target.lastModified = null;
    target.extraLabel = null;
    target.extraInfo = null;
    target.owners = null;
  }
}
