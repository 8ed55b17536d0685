/*
 * Touch listener for the search field that empties the field when the base class reports a tap on
 * one of its drawables.
 */
package app.tools.apppicker;

import android.view.MotionEvent;
import android.widget.EditText;

import app.ui.DrawableTouchListener;
import checks.Preconditions;

public final class ClearSearchTouchListener extends DrawableTouchListener {
    public final EditText searchField;

    public ClearSearchTouchListener(EditText editText) {
        super(editText);
        this.searchField = editText;
    }

    @Override
    public final void onDrawableClick(MotionEvent motionEvent) {
        Preconditions.checkNotNullParameter("event", motionEvent);
        // Clearing goes through setText, so any TextWatcher on the field receives the change just
        // as it would a typed edit.
        this.searchField.setText("");
    }
}
