/*
 * Connects the views of a storage root row to a BiggestAdapter.RootItemVH. The constructor assigns
 * the icon, the text labels, the progress background and the info button from the row view by id.
 * unbind clears them together with the stored target. This binding has to exist before the
 * holder's bind(RootItem) touches the fields, and unbind works once; a second call throws
 * IllegalStateException.
 */
package eu.lorvebex.sdn.biggest.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.ProgressBackground;

public class BiggestAdapter$RootItemVH_ViewBinding implements Unbinder {
    public BiggestAdapter.RootItemVH target;

    public BiggestAdapter$RootItemVH_ViewBinding(final BiggestAdapter.RootItemVH target, View view) {
        this.target = target;
        // This icon comes from R.id.icon, unlike the file row, which takes its image from
        // R.id.preview_image.
        target.icon = (ImageView) view.findViewById(R.id.icon);
        target.name = (TextView) view.findViewById(R.id.name);
        target.path = (TextView) view.findViewById(R.id.path);
        target.size = (TextView) view.findViewById(R.id.size);
        target.extra = (TextView) view.findViewById(R.id.extra);
        target.progressBackground = (ProgressBackground) view.findViewById(R.id.progress_background);
        target.infoButton = view.findViewById(R.id.info);
    }

    @Override
    public final void unbind() {
        BiggestAdapter.RootItemVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.icon = null;
        target.name = null;
        target.path = null;
        target.size = null;
        target.extra = null;
        target.progressBackground = null;
        target.infoButton = null;
    }
}
