/*
 * Binds the icon and two text views of the explorer summary header row to the holder's fields by
 * id, and clears them in unbind. unbind may run only once; a second call throws because the target
 * was already cleared.
 */
package eu.lorvebex.sdn.explorer.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.lorvebex.sdn.R;

public final class ExplorerAdapter$SummaryVH_ViewBinding implements Unbinder {
    public ExplorerAdapter.SummaryVH target;

    public ExplorerAdapter$SummaryVH_ViewBinding(ExplorerAdapter.SummaryVH target, View view) {
        this.target = target;
        target.stateIcon = (CircleImageView) view.findViewById(R.id.state_icon);
        target.primary = (TextView) view.findViewById(R.id.primary_text);
        target.secondary = (TextView) view.findViewById(R.id.secondary_text);
    }

    @Override
    public final void unbind() {
        ExplorerAdapter.SummaryVH target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first marks this binding as spent.
        this.target = null;
        target.stateIcon = null;
        target.primary = null;
        target.secondary = null;
    }
}
