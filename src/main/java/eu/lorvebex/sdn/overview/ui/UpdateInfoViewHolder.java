/*
 * Fills the overview card shown when an update is available: caption, an update icon tinted with
 * state_m1, a fixed update-available primary line, and a single row holding the latest version
 * name.
 */
package eu.lorvebex.sdn.overview.ui;

import app.data.UpdateItem;
import androidx.core.graphics.drawable.DrawableCompat;
import app.model.NamedItem;
import colors.ColorResolver;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SelectableTextContainerView;
import eu.lorvebex.sdn.ui.SelectableTextContainerView.Row;

public final class UpdateInfoViewHolder extends OverviewViewHolder {
    @BindView(R.id.info_container) public SelectableTextContainerView infos;

    public UpdateInfoViewHolder(RecyclerView parent) {
        super(R.layout.navigation_updateinfobox_view, parent);
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public final void bind(NamedItem _item) {
        infoBox.setCaption(_item.name);
        SelectableTextContainerView containerView = this.infos;
        containerView.clearRows();
        // The item must be an UpdateItem, otherwise this cast throws ClassCastException.
        UpdateItem item = (UpdateItem) _item;

        Context context = getContext();
        Object ref = ColorResolver.lock;
        // Wrapping and mutating give a separate drawable, so the tint stays local to this card.
        Drawable icon = DrawableCompat.wrap(context.getDrawable(R.drawable.ic_system_update_white_24dp)).mutate();
        icon.setTint(getColor(R.color.state_m1));
        infoBox.setIcon(icon);

        infoBox.setPrimary(getString(R.string.update_available));

        SelectableTextContainerView containerView2 = this.infos;
        {
            Row content = new Row(getContext());
            content.title = content.context.getString(R.string.latest_version);
            content.text = item.update.tryVersionName();
            // The only row passes true as the second argument, as the other holders pass true only
            // for the last row they add.
            containerView2.addRow(content, true);
        }
    }
}
