/*
 * Connects the four text fields of the app-junk header row's view holder to their views in the row
 * layout, and clears them again on unbind. The constructor assigns each field from the source view
 * by its resource id. unbind nulls the same fields and may run only once per binding.
 */
package eu.lorvebex.sdn.garriren.ui.details.appjunk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class AppJunkAdapter$GarriRenHeaderViewHolder_ViewBinding implements Unbinder {
    public AppJunkAdapter.GarriRenHeaderViewHolder target;

    public AppJunkAdapter$GarriRenHeaderViewHolder_ViewBinding(AppJunkAdapter.GarriRenHeaderViewHolder holder, View source) {
        this.target = holder;
        holder.mName = (TextView) source.findViewById(R.id.name);
        holder.mPackageName = (TextView) source.findViewById(R.id.packagename);
        holder.mCount = (TextView) source.findViewById(R.id.count);
        holder.mSize = (TextView) source.findViewById(R.id.size);
    }

    @Override
    public final void unbind() {
        // The target is cleared first, so a second unbind finds null and throws instead of
        // clearing twice.
        AppJunkAdapter.GarriRenHeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mName = null;
        target.mPackageName = null;
        target.mCount = null;
        target.mSize = null;
    }
}
