/*
 * Binds a RequestViewHolder's four views by id from its row view for ButterKnife: label to
 * primary, path to secondary, info to tertiary, plus icon. unbind nulls the target and all four
 * fields.
 */
package eu.lorvebex.sdn.setup.modules.saf.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class StorageAdapter$RequestViewHolder_ViewBinding implements Unbinder {
    public StorageAdapter.RequestViewHolder target;

    public StorageAdapter$RequestViewHolder_ViewBinding(StorageAdapter.RequestViewHolder target,
            View source) {
        this.target = target;

        target.primary = (TextView) source.findViewById(R.id.label);
        target.secondary = (TextView) source.findViewById(R.id.path);
        target.tertiary = (TextView) source.findViewById(R.id.info);
        target.icon = (ImageView) source.findViewById(R.id.icon);
    }

    @Override
    public void unbind() {
        StorageAdapter.RequestViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes the null check above throw IllegalStateException on any
        // repeated unbind.
        this.target = null;

        target.primary = null;
        target.secondary = null;
        target.tertiary = null;
        target.icon = null;
    }
}
