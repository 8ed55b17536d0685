/*
 * Forwards check changes of the global checkbox, attached by ExcludeActivity_ViewBinding, to
 * ExcludeActivity.onTagCheckBoxChanged, which turns R.id.global, like any unlisted id, into
 * GLOBAL.
 */
package eu.lorvebex.sdn.exclusions.ui;

import android.widget.CompoundButton;

public final class GlobalCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ExcludeActivity activity;

    public GlobalCheckListener(ExcludeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean b) {
        activity.onTagCheckBoxChanged(button, b);
    }
}
