/*
 * Connects a ChronicAdapter.EntryViewHolder to its row view. The constructor finds the action,
 * source, date and extras text views and the info view by id in the given view and assigns them to
 * the holder, and unbind() clears those fields. The holder field named extra receives the view
 * with id extras.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class ChronicAdapter$EntryViewHolder_ViewBinding implements Unbinder {
    public ChronicAdapter.EntryViewHolder target;

    public ChronicAdapter$EntryViewHolder_ViewBinding(ChronicAdapter.EntryViewHolder target, View source) {
        this.target = target;

        target.action = (TextView) source.findViewById(R.id.action);
        target.source = (TextView) source.findViewById(R.id.source);
        target.date = (TextView) source.findViewById(R.id.date);
        target.extra = (TextView) source.findViewById(R.id.extras);
        target.info = source.findViewById(R.id.info);
    }

    @Override
    public final void unbind() {
        ChronicAdapter.EntryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.action = null;
        target.source = null;
        target.date = null;
        target.extra = null;
        target.info = null;
    }
}
