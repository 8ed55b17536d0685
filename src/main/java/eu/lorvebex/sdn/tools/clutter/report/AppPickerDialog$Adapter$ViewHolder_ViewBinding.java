package eu.lorvebex.sdn.tools.clutter.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

/**
 * Binds an app picker row's views onto its view holder.
 */
public final class AppPickerDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
    public AppPickerDialog.Adapter.ViewHolder target;

    /**
     * Any id missing from the row layout leaves its field null here rather than failing.
     */
    public AppPickerDialog$Adapter$ViewHolder_ViewBinding(AppPickerDialog.Adapter.ViewHolder target, View source) {
        this.target = target;

        target.appName = (TextView) source.findViewById(R.id.appname);
        target.packageName = (TextView) source.findViewById(R.id.packagename);
        target.previewImage = (ImageView) source.findViewById(R.id.preview_image);
        target.placeholder = source.findViewById(R.id.preview_placeholder);
    }

    @Override
    public final void unbind() {
        // A second unbind throws. Unbinding drops only this reference; the holder's view fields
        // stay set.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
    }
}
