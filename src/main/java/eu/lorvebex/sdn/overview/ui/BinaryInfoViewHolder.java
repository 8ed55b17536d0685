package eu.lorvebex.sdn.overview.ui;

import android.view.ViewGroup;

import java.util.Map;

import app.data.ComponentSummary;
import app.model.NamedItem;

import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SelectableTextContainerView;

/**
 * Overview card of the binaries: a primary line and its detail rows.
 */
public class BinaryInfoViewHolder extends OverviewViewHolder {
    public final SelectableTextContainerView infos;

    public BinaryInfoViewHolder(ViewGroup parent) {
        super(R.layout.overview_main_adapter_infobox, parent);
        ButterKnife.bind(this, this.itemView);
        infos = itemView.findViewById(R.id.info_container);
    }

    @Override
    public final void bind(NamedItem baseItem) {
        ComponentSummary item = (ComponentSummary) baseItem;
        infoBox.setCaption(item.name);
        infoBox.setIcon(R.drawable.ic_settings_input_component_white_24dp);
        infoBox.setPrimary(item.primary);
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
