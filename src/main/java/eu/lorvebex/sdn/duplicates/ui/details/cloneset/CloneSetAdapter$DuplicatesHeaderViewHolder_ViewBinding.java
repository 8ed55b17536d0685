/*
 * Connects the clone-set header holder to its views: the constructor finds the preview image and
 * placeholder, size, checksum and count views in the header layout and writes them into the
 * holder, and unbind sets them back to null and detaches the holder.
 */
package eu.lorvebex.sdn.duplicates.ui.details.cloneset;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class CloneSetAdapter$DuplicatesHeaderViewHolder_ViewBinding implements Unbinder {
  public CloneSetAdapter.DuplicatesHeaderViewHolder target;

  public CloneSetAdapter$DuplicatesHeaderViewHolder_ViewBinding(
      CloneSetAdapter.DuplicatesHeaderViewHolder target, View source) {
    this.target = target;

    // findViewById returns null for an id absent from the layout, so that holder field stays null
    // rather than failing here.
    target.previewImage = (ImageView) source.findViewById(R.id.preview_image);
    target.previewPlaceholder = source.findViewById(R.id.preview_placeholder);
    target.size = (TextView) source.findViewById(R.id.size);
    target.checksum = (TextView) source.findViewById(R.id.checksum);
    target.fileCount = (TextView) source.findViewById(R.id.count);
  }

  @Override
  public final void unbind() {
    CloneSetAdapter.DuplicatesHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.previewPlaceholder = null;
    target.size = null;
    target.checksum = null;
    target.fileCount = null;
  }
}
