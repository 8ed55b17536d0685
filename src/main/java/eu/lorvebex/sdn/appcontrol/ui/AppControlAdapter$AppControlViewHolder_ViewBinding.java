package eu.lorvebex.sdn.appcontrol.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

/**
 * Binds an app row's views onto its view holder.
 */
public final class AppControlAdapter$AppControlViewHolder_ViewBinding implements Unbinder {
    public AppControlAdapter.AppControlViewHolder target;

    /**
     * Each view is looked up by id in the inflated row. A cast throws ClassCastException if the
     * layout holds another view type at that id.
     */
    public AppControlAdapter$AppControlViewHolder_ViewBinding(AppControlAdapter.AppControlViewHolder target, View source) {
        this.target = target;

        target.image = (ImageView) source.findViewById(R.id.preview_image);
        target.placeHolder = source.findViewById(R.id.preview_placeholder);
        target.primaryInfo = (TextView) source.findViewById(R.id.info_primary);
        target.secondaryInfo = (TextView) source.findViewById(R.id.info_secondary);
        target.size = (TextView) source.findViewById(R.id.tv_size);
        target.tagSystemPackage = source.findViewById(R.id.tag_systempackage);
        target.tagInstantApp = source.findViewById(R.id.tag_instantapp);
        target.tagLibraryApp = source.findViewById(R.id.tag_libraryapp);
        target.tagRunning = source.findViewById(R.id.tag_running);
        target.tagStopped = source.findViewById(R.id.tag_stopped);
        target.tagFrozen = source.findViewById(R.id.tag_frosted);
        target.tagInternet = (TextView) source.findViewById(R.id.tag_internet);
        target.tagMovable = (ImageView) source.findViewById(R.id.tag_movable);
    }

    @Override
    public final void unbind() {
        // Unbinding works once; a second call throws. It only drops the holder reference, and the
        // views stay set on the holder.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
    }
}
