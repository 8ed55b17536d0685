/*
 * Fills a search-result row holder's view fields by ID from the row view and clears them again on
 * unbind. The holder reference is kept from construction until unbind, and unbind may run only
 * once.
 */
package eu.lorvebex.sdn.searcher.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class SearcherAdapter$SearcherViewHolder_ViewBinding implements Unbinder {
  public SearcherAdapter.SearcherViewHolder target;

  public SearcherAdapter$SearcherViewHolder_ViewBinding(SearcherAdapter.SearcherViewHolder target, View source) {
    this.target = target;

    // Each lookup reads from the given source view, so the holder's fields point at views inside
    // that row.
    target.mName = (TextView) source.findViewById(R.id.name);
    target.mSize = (TextView) source.findViewById(R.id.size);
    target.mPath = (TextView) source.findViewById(R.id.path);
    target.mModified = (TextView) source.findViewById(R.id.modified);
    target.mPreviewImage = (ImageView) source.findViewById(R.id.preview_image);
    // The placeholder and info views are stored as plain View, so they are not cast.
    target.mPlaceHolder = source.findViewById(R.id.preview_placeholder);
    target.details = source.findViewById(R.id.info);
  }

  @Override
  public final void unbind() {
    SearcherAdapter.SearcherViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so an unbind running at the same point sees null
    // and stops.
    this.target = null;

    target.mName = null;
    target.mSize = null;
    target.mPath = null;
    target.mModified = null;
    target.mPreviewImage = null;
    target.mPlaceHolder = null;
    target.details = null;
  }
}
