/*
 * Fills an SDMFileViewHolder's preview image, placeholder, path and size views from the source
 * view by id, and nulls them on unbind. Unbinding twice throws IllegalStateException because
 * target is already cleared.
 */
package eu.lorvebex.sdn.quabefen.ui.details.corpse;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class CorpseAdapter$SDMFileViewHolder_ViewBinding implements Unbinder {
  public CorpseAdapter.SDMFileViewHolder target;

  public CorpseAdapter$SDMFileViewHolder_ViewBinding(CorpseAdapter.SDMFileViewHolder target, View source) {
    this.target = target;

    target.previewImage = source.findViewById(R.id.preview_image);
    target.previewPlaceholder = source.findViewById(R.id.preview_placeholder);
    target.path = source.findViewById(R.id.path);
    target.size = source.findViewById(R.id.size);
  }

  @Override
  public void unbind() {
    CorpseAdapter.SDMFileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.previewImage = null;
    target.previewPlaceholder = null;
    target.path = null;
    target.size = null;
  }
}
