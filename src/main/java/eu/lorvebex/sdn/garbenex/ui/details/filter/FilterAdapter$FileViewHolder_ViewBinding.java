/*
 * Fills the four view fields of a detail-list file row by looking each id up in the row's view,
 * and clears them again on unbind.
 */
package eu.lorvebex.sdn.garbenex.ui.details.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class FilterAdapter$FileViewHolder_ViewBinding implements Unbinder {
    public FilterAdapter.FileViewHolder target;

    public FilterAdapter$FileViewHolder_ViewBinding(FilterAdapter.FileViewHolder target, View source) {
        this.target = target;
        // findViewById returns null for an id missing from the row, and the cast passes that null
        // through to the field.
        target.previewImage = (ImageView) source.findViewById(R.id.preview_image);
        target.previewPlaceholder = source.findViewById(R.id.preview_placeholder);
        target.path = (TextView) source.findViewById(R.id.path);
        target.size = (TextView) source.findViewById(R.id.size);
    }

    @Override
    public final void unbind() {
        FilterAdapter.FileViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.previewImage = null;
        target.previewPlaceholder = null;
        target.path = null;
        target.size = null;
    }
}
