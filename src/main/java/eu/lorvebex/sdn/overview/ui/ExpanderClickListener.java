/*
 * Click handler for an InfoBox that either toggles the box's extras section when id is 0 or, for
 * any other id, forwards the click to the box itself.
 */
package eu.lorvebex.sdn.overview.ui;

import android.view.View;

import eu.lorvebex.sdn.R;

public final class ExpanderClickListener implements View.OnClickListener {
    public final int id;
    public final InfoBox box;

    public ExpanderClickListener(InfoBox box, int id) {
        this.id = id;
        this.box = box;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                // The current visibility decides the direction: a visible extras section collapses
                // to GONE with the expand-more icon, and any other state expands it with the
                // expand-less icon.
                if (box.extrasContainer.getVisibility() == View.VISIBLE) {
                    box.extrasContainer.setVisibility(View.GONE);
                    box.expander.setImageResource(R.drawable.ic_expand_more_white_24dp);
                } else {
                    box.extrasContainer.setVisibility(View.VISIBLE);
                    box.expander.setImageResource(R.drawable.ic_expand_less_white_24dp);
                }
                // Primary text is selectable only while the extras are shown, so collapsing from
                // VISIBLE to GONE also turns selection off.
                box.primaryText.setTextIsSelectable(box.extrasContainer.getVisibility() == View.VISIBLE);
                return;
            default:
                int i = InfoBox.DEFAULT_STATE;
                box.performClick();
                return;
        }
    }
}
