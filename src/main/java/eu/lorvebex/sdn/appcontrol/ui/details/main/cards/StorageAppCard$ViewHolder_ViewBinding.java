/*
 * Binds a StorageAppCard.ViewHolder's four views by id from the given root and clears them again
 * on unbind. Unbind nulls the target first and then each field, and fails if called a second time.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class StorageAppCard$ViewHolder_ViewBinding implements Unbinder {

    public StorageAppCard.ViewHolder target;

    public StorageAppCard$ViewHolder_ViewBinding(StorageAppCard.ViewHolder target, View source) {
        this.target = target;

        target.totalSize = (TextView) source.findViewById(R.id.total_size);
        // Each lookup is cast to its field's type, so a layout whose view at that id has a
        // different type fails here with a ClassCastException.
        target.detailedInfoContainer = (ViewGroup) source.findViewById(R.id.additional_info_container);
        target.expander = (ImageView) source.findViewById(R.id.expander);
        target.estateContainer = (LinearLayout) source.findViewById(R.id.estate_container);
    }

    @Override
    public final void unbind() {
        StorageAppCard.ViewHolder target = this.target;
        if (target == null) {
            // Reached when unbind runs twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.totalSize = null;
        target.detailedInfoContainer = null;
        target.expander = null;
        target.estateContainer = null;
    }
}
