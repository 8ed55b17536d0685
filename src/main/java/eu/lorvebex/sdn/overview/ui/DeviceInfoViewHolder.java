package eu.lorvebex.sdn.overview.ui;

import android.view.ViewGroup;

import java.util.Map;

import app.data.ClassifiedItem;
import app.model.NamedItem;

import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SelectableTextContainerView;

/**
 * Overview card of the device: a primary line and its detail rows.
 */
public class DeviceInfoViewHolder extends OverviewViewHolder {
    public final SelectableTextContainerView infos;

    public DeviceInfoViewHolder(ViewGroup parent) {
        super(R.layout.overview_main_adapter_infobox, parent);
        ButterKnife.bind(this, this.itemView);
        infos = itemView.findViewById(R.id.info_container);
    }

    @Override
    public final void bind(NamedItem baseItem) {
        ClassifiedItem item = (ClassifiedItem) baseItem;
        infoBox.setCaption(item.name);
        infoBox.setIcon(R.drawable.ic_phone_android_white_24dp);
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
