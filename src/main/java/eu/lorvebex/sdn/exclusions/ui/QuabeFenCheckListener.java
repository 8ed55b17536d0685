package eu.lorvebex.sdn.exclusions.ui;

import android.widget.CompoundButton;

/**
 * Sends QuabeFen checkbox changes on to the activity's shared tag handler.
 */
public final class QuabeFenCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ExcludeActivity activity;

    public QuabeFenCheckListener(ExcludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean b) {
        activity.onTagCheckBoxChanged(button, b);
    }
}
