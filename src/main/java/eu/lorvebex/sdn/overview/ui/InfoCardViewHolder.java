package eu.lorvebex.sdn.overview.ui;

import android.view.ViewGroup;

import java.util.Map;

import app.data.InfoCard;
import app.model.NamedItem;

import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SelectableTextContainerView;

/**
 * Overview card of facts under its own icon: a primary line and its detail rows.
 */
public abstract class InfoCardViewHolder extends OverviewViewHolder {
    public final SelectableTextContainerView infos;
    private final int icon;

    protected InfoCardViewHolder(ViewGroup parent, int icon) {
        super(R.layout.overview_main_adapter_infobox, parent);
        // Fills the infoBox declared in OverviewViewHolder, which bind relies on being set.
        ButterKnife.bind(this, this.itemView);
        infos = itemView.findViewById(R.id.info_container);
        this.icon = icon;
    }

    @Override
    public final void bind(NamedItem baseItem) {
        // An item of any other type throws ClassCastException.
        InfoCard item = (InfoCard) baseItem;
        infoBox.setCaption(item.name);
        infoBox.setIcon(icon);
        infoBox.setPrimary(item.primary);
        // Rows are cleared first so a reused holder shows only this item's rows, added in the
        // map's iteration order.
        infos.clearRows();
        for (Map.Entry<String, String> entry : item.rows.entrySet()) {
            SelectableTextContainerView.Row row = new SelectableTextContainerView.Row(getContext());
            row.title = entry.getKey();
            row.text = entry.getValue();
            infos.addRow(row, false);
        }
        infos.finishRows();
    }
}
