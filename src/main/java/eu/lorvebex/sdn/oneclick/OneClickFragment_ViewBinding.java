package eu.lorvebex.sdn.oneclick;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

/**
 * Fills and clears the views of OneClickFragment that its @BindView fields name
 * (layout oneclick_main_fragment).
 */
public final class OneClickFragment_ViewBinding implements Unbinder {
    public OneClickFragment target;

    /**
     * findViewById gives null for an id absent from the layout, leaving that field null. A view of
     * another class throws ClassCastException, while the last three fields accept any View.
     */
    public OneClickFragment_ViewBinding(OneClickFragment target, View source) {
        this.target = target;
        target.pageTitle = (TextView) source.findViewById(R.id.page_title);
        target.pageCaption = (TextView) source.findViewById(R.id.page_caption);
        target.boxContainer = (LinearLayout) source.findViewById(R.id.box_container);
        target.quabeFenBox = (OneClickBoxView) source.findViewById(R.id.quabefen_box);
        target.garbeNexBox = (OneClickBoxView) source.findViewById(R.id.garbenex_box);
        target.garriRenBox = (OneClickBoxView) source.findViewById(R.id.garriren_box);
        target.duplicatesBox = (OneClickBoxView) source.findViewById(R.id.duplicates_box);
        target.dataBasesBox = (OneClickBoxView) source.findViewById(R.id.databases_box);
        target.fabButtonBar = (ViewGroup) source.findViewById(R.id.fab_button_bar);
        target.buttonBarPrimaryText = (TextView) source.findViewById(R.id.button_bar_primary_text);
        target.buttonBarSecondaryText = (TextView) source.findViewById(R.id.button_bar_secondary_text);
        target.navOpener = source.findViewById(R.id.nav_open);
        target.helpButton = source.findViewById(R.id.help_button);
        target.successorButton = source.findViewById(R.id.successor_button);
    }

    @Override
    public final void unbind() {
        // The target is cleared before its fields, and a second unbind throws, so each binding
        // clears its fragment only once.
        final OneClickFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops every view reference, so after unbind the fragment holds no views.
        target.pageTitle = null;
        target.pageCaption = null;
        target.boxContainer = null;
        target.quabeFenBox = null;
        target.garbeNexBox = null;
        target.garriRenBox = null;
        target.duplicatesBox = null;
        target.dataBasesBox = null;
        target.fabButtonBar = null;
        target.buttonBarPrimaryText = null;
        target.buttonBarSecondaryText = null;
        target.navOpener = null;
        target.helpButton = null;
        target.successorButton = null;
    }
}
