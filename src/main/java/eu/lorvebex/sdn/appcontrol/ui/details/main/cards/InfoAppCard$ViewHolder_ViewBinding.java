/*
 * Looks up the eleven views of an InfoAppCard holder by id in the card layout and stores them in
 * the holder's fields. On unbind it clears every one of those fields and then refuses further
 * unbind calls.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public final class InfoAppCard$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder that receives the views; set to null by the first unbind.
     */
    public InfoAppCard.ViewHolder target;

    public InfoAppCard$ViewHolder_ViewBinding(InfoAppCard.ViewHolder target, View source) {
        this.target = target;

        // Each cast assumes the id names a view of that type in the layout; a mismatched view type
        // would throw ClassCastException while the card is being built.
        target.additionalInfoContainer = (ViewGroup) source.findViewById(R.id.additional_info_container);
        target.expander = (ImageView) source.findViewById(R.id.expander);
        target.version = (TextView) source.findViewById(R.id.version);
        target.packageName = (TextView) source.findViewById(R.id.packagename);
        target.installDateLabel = (TextView) source.findViewById(R.id.installdate_label);
        target.installDate = (TextView) source.findViewById(R.id.installdate);
        target.lastUpdateLabel = (TextView) source.findViewById(R.id.lastupdate_label);
        target.lastUpdate = (TextView) source.findViewById(R.id.lastupdate);
        target.installSource = (TextView) source.findViewById(R.id.installsource);
        target.sharedUserIdLabel = (TextView) source.findViewById(R.id.shareduserid_label);
        target.sharedUserId = (TextView) source.findViewById(R.id.shareduserid);
    }

    @Override
    public final void unbind() {
        InfoAppCard.ViewHolder target = this.target;
        // Only the first unbind succeeds, because target is set to null straight after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field stops the holder from keeping the old view tree alive after it is
        // unbound.
        target.additionalInfoContainer = null;
        target.expander = null;
        target.version = null;
        target.packageName = null;
        target.installDateLabel = null;
        target.installDate = null;
        target.lastUpdateLabel = null;
        target.lastUpdate = null;
        target.installSource = null;
        target.sharedUserIdLabel = null;
        target.sharedUserId = null;
    }
}
