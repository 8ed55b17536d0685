/*
 * Fills an overview card describing the installed package: caption, launcher icon, a primary line
 * of version plus license tag, and detail rows that are rebuilt from empty on every bind between
 * clearRows and finishRows.
 */
package eu.lorvebex.sdn.overview.ui;

import app.data.PackageItem;
import app.model.NamedItem;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.SelectableTextContainerView;

import java.util.Locale;

public class SDMInfoViewHolder extends OverviewViewHolder {
    @BindView(R.id.info_container) SelectableTextContainerView infos;


    public SDMInfoViewHolder(RecyclerView parent) {
        super(R.layout.overview_main_adapter_sdminfobox, parent);
        ButterKnife.bind(this, this.itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void bind(NamedItem baseItem) {
        infoBox.setCaption(baseItem.name);
        // The item must be a PackageItem; any other NamedItem makes this cast throw
        // ClassCastException.
        PackageItem pkg = (PackageItem) baseItem;

        infoBox.setIcon(R.mipmap.ic_launcher);
        String licenseString = getString(pkg.license.isPro() ? R.string.pro_version_tag : R.string.basic_version_tag);
        // For example, a version name of 5.1 on a pro license gives "5.1 | " followed by the pro
        // tag string.
        infoBox.setPrimary(String.format("%s | %s", pkg.packageInfo.versionName, licenseString));

        this.infos.clearRows();

        SelectableTextContainerView.Row dateRow = new SelectableTextContainerView.Row(getContext());
        dateRow.title = dateRow.context.getString(R.string.app_name);
        // Uses the default locale for the version code digits; the row reads as version name, then
        // version code in parentheses, then two fixed strings in brackets.
        dateRow.text = String.format(Locale.getDefault(), "%s (%d) [%s, %s]",
                pkg.packageInfo.versionName,
                pkg.packageInfo.versionCode,
                "6377352ec",
                "2023-11-28T13:29:30Z"
        );

        this.infos.addRow(dateRow, false);
        // The license label and description row is added only for pro licenses.
        if (pkg.license.isPro()) {
            SelectableTextContainerView.Row sig = new SelectableTextContainerView.Row(getContext());
            sig.title = pkg.license.getLabel(getContext());
            sig.text = pkg.license.getDescription(getContext());
            this.infos.addRow(sig, false);
        }
        {
            SelectableTextContainerView.Row row = new SelectableTextContainerView.Row(getContext());
            row.title = "Experimental mode";
            // Concatenating with an empty string shows the enabled flag as true or false.
            row.text = pkg.enabled + "";
            this.infos.addRow(row, false);
        }

        this.infos.finishRows();
    }
}
