/*
 * Binds the two text lines of the summary header into a BiggestAdapter.SummaryVH and clears them
 * on unbind. unbind throws IllegalStateException if it is called again after the target was
 * already released.
 */
package eu.lorvebex.sdn.biggest.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class BiggestAdapter$SummaryVH_ViewBinding implements Unbinder {
    public BiggestAdapter.SummaryVH target;

    public BiggestAdapter$SummaryVH_ViewBinding(final BiggestAdapter.SummaryVH target, View view) {
        this.target = target;
        target.primary = (TextView) view.findViewById(R.id.primary_text);
        target.secondary = (TextView) view.findViewById(R.id.secondary_text);
    }

    @Override
    public final void unbind() {
        BiggestAdapter.SummaryVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.primary = null;
        target.secondary = null;
    }
}
