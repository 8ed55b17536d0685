package eu.lorvebex.sdn.exclusions.ui;

import android.widget.CompoundButton;

/**
 * Sends GarriRen checkbox changes on to the activity's shared tag handler.
 */
public final class GarriRenCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ExcludeActivity activity;

    public GarriRenCheckListener(ExcludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean b) {
        activity.onTagCheckBoxChanged(button, b);
    }
}
