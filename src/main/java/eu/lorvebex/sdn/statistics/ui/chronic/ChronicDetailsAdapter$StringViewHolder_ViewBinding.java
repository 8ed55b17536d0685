/*
 * Connects a ChronicDetailsAdapter.StringViewHolder to its row: the constructor finds the info
 * text view by id in the given view and stores it in the holder, and unbind() clears it. A second
 * unbind() throws IllegalStateException.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class ChronicDetailsAdapter$StringViewHolder_ViewBinding implements Unbinder {
    public ChronicDetailsAdapter.StringViewHolder target;

    public ChronicDetailsAdapter$StringViewHolder_ViewBinding(ChronicDetailsAdapter.StringViewHolder target, View source) {
        this.target = target;

        target.info = (TextView) source.findViewById(R.id.info);
    }

    @Override
    public final void unbind() {
        ChronicDetailsAdapter.StringViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.info = null;
    }
}
