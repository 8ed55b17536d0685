/*
 * Connects the file row's view holder to its preview image, preview placeholder, path text and
 * size text, looking each one up by id in the given view. unbind releases those four references
 * and may run only once; a second call throws because the stored target has already been cleared.
 */
package eu.lorvebex.sdn.garriren.ui.details.appjunk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class AppJunkAdapter$SDMFileViewHolder_ViewBinding implements Unbinder {
    public AppJunkAdapter.SDMFileViewHolder target;

    public AppJunkAdapter$SDMFileViewHolder_ViewBinding(AppJunkAdapter.SDMFileViewHolder holder, View source) {
        this.target = holder;
        holder.previewImage = (ImageView) source.findViewById(R.id.preview_image);
        holder.previewPlaceholder = source.findViewById(R.id.preview_placeholder);
        holder.path = (TextView) source.findViewById(R.id.path);
        holder.size = (TextView) source.findViewById(R.id.size);
    }

    @Override
    public final void unbind() {
        AppJunkAdapter.SDMFileViewHolder target = this.target;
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
