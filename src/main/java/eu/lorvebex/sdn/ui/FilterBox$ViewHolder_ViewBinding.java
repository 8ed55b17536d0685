/*
 * Fills a FilterBox row holder's checkbox and two text fields from the row view by id, and nulls
 * them on unbind.
 */
package eu.lorvebex.sdn.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class FilterBox$ViewHolder_ViewBinding implements Unbinder {
    public FilterBox.ViewHolder target;

    public FilterBox$ViewHolder_ViewBinding(FilterBox.ViewHolder target, View source) {
        this.target = target;

        target.checkBox = (CheckBox) source.findViewById(R.id.checkbox);
        target.primaryText = (TextView) source.findViewById(R.id.primary_text);
        target.secondaryText = (TextView) source.findViewById(R.id.secondary_text);
    }

    @Override
    public final void unbind() {
        // A second unbind throws, because the first call sets target to null before it clears the
        // holder's fields.
        FilterBox.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.checkBox = null;
            target.primaryText = null;
            target.secondaryText = null;
        }
    }
}
