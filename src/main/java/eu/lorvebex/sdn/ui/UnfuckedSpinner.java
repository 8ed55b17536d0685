package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that tells its listener about a selection even when the same item is picked again.
 */
public class UnfuckedSpinner extends AppCompatSpinner {

    public UnfuckedSpinner(Context context) {
        super(context);
    }

    public UnfuckedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        // The comparison must come before super, which changes the selected position.
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        // The spinner reports no selection when the position does not change, so the listener is
        // told here. A new position is still reported by super as usual.
        if (same) notifySameSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (same) notifySameSelection(position);
    }

    void notifySameSelection(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            // The listener gets the current selected view and id, as in a normal selection.
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
