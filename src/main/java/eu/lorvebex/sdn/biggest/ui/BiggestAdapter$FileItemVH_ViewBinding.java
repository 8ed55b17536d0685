/*
 * Wires the views of one file row into a BiggestAdapter.FileItemVH and later releases them. The
 * constructor looks up each child of the row view by id and stores it in the holder's fields,
 * which the holder's bind method then fills. unbind nulls those same fields and the stored target.
 * It can run only once per binding; a second call throws IllegalStateException.
 */
package eu.lorvebex.sdn.biggest.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.ProgressBackground;

public class BiggestAdapter$FileItemVH_ViewBinding implements Unbinder {
    public BiggestAdapter.FileItemVH target;

    /**
     * findViewById returns null for an id that is absent from the row layout, so the matching
     * holder field would stay null with no error here.
     */
    public BiggestAdapter$FileItemVH_ViewBinding(final BiggestAdapter.FileItemVH target, View view) {
        this.target = target;
        target.icon = (ImageView) view.findViewById(R.id.preview_image);
        target.placeholder = view.findViewById(R.id.preview_placeholder);
        target.name = (TextView) view.findViewById(R.id.name);
        target.size = (TextView) view.findViewById(R.id.size);
        target.children = (TextView) view.findViewById(R.id.children);
        target.progressBackground = (ProgressBackground) view.findViewById(R.id.progress_background);
        target.infoButton = view.findViewById(R.id.info);
    }

    @Override
    public final void unbind() {
        BiggestAdapter.FileItemVH target = this.target;
        // Makes unbind single-use: target is cleared before the fields, so a repeat call finds
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.icon = null;
        target.placeholder = null;
        target.name = null;
        target.size = null;
        target.children = null;
        target.progressBackground = null;
        target.infoButton = null;
    }
}
