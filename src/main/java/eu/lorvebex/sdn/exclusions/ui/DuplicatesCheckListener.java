/*
 * Forwards check changes of the duplicates checkbox, attached by ExcludeActivity_ViewBinding, to
 * ExcludeActivity.onTagCheckBoxChanged, which turns the button's id into the DUPLICATES tag.
 */
package eu.lorvebex.sdn.exclusions.ui;

import android.widget.CompoundButton;

public final class DuplicatesCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ExcludeActivity activity;

    public DuplicatesCheckListener(ExcludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean b) {
        activity.onTagCheckBoxChanged(button, b);
    }
}
