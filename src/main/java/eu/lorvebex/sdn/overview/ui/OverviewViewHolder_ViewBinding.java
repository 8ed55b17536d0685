package eu.lorvebex.sdn.overview.ui;

import android.view.View;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

/**
 * Binds the card of an overview row.
 */
public class OverviewViewHolder_ViewBinding implements Unbinder {
    public OverviewViewHolder target;

    public OverviewViewHolder_ViewBinding(OverviewViewHolder target, View source) {
        this.target = target;
        // Null if the layout has no R.id.infobox; a view of another class throws
        // ClassCastException.
        target.infoBox = (InfoBox) source.findViewById(R.id.infobox);
    }

    @Override
    public void unbind() {
        OverviewViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.infoBox = null;
    }
}
