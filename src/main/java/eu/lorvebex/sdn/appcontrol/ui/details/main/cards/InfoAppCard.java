/*
 * Shows read-only package facts for one app: version, package name, install and update times,
 * install source, and shared user id with the other packages that share it. InfoAppCard only
 * carries the presenter and the app. Its ViewHolder reads everything from the AppObject, its
 * PackageModel and an optional ExtendedInfos on each bind. A click anywhere on the card goes to a
 * ClickDispatcher that is given this holder.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.control.ui.CardBinding;

import apps.AppObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import accessibility.ClickDispatcher;

import collections.ListUtils2;

import app.details.cards.AppCardAdapter;
import app.details.cards.DetailsPresenter;

import eu.lorvebex.sdn.R;

import app.installer.ExtendedInfos;

import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import app.apps.PackageModel;

import util.StringUtils;

public final class InfoAppCard extends CardBinding {
    public InfoAppCard(DetailsPresenter controller, AppObject appObject) {
        super(controller, appObject);
    }

    public static final class ViewHolder extends AppCardAdapter.CardViewHolder {
        public static final int viewType = 0;

        @BindView(R.id.additional_info_container) public ViewGroup additionalInfoContainer;
        @BindView(R.id.expander) public ImageView expander;
        @BindView(R.id.version) public TextView version;
        @BindView(R.id.packagename) public TextView packageName;
        @BindView(R.id.installdate_label) public TextView installDateLabel;
        @BindView(R.id.installdate) public TextView installDate;
        @BindView(R.id.lastupdate_label) public TextView lastUpdateLabel;
        @BindView(R.id.lastupdate) public TextView lastUpdate;
        @BindView(R.id.installsource) public TextView installSource;
        @BindView(R.id.shareduserid_label) public TextView sharedUserIdLabel;
        @BindView(R.id.shareduserid) public TextView sharedUserId;

        public ViewHolder(RecyclerView parent) {
            super(R.layout.appcontrol_details_adapter_item_infocard, parent);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ClickDispatcher(3, this));
        }

        @Override
        public final void bind(Object item) {
            InfoAppCard infoAppCard = (InfoAppCard) item;
            TextView view;
            String versionText;
            String text;

            // The extra-info area starts collapsed on every bind, so a reused holder never shows
            // another app's expanded state.
            additionalInfoContainer.setVisibility(View.GONE);
            TextView versionView = version;
            Locale locale = Locale.getDefault();
            Object[] versionArgs = new Object[2];
            versionArgs[0] = infoAppCard.appObject.getPackageModel().getVersionName();
            versionArgs[1] = infoAppCard.appObject.getPackageModel().getVersionCode();
            // Example: version name "1.2" and code 34 give "1.2 (34)"; the default locale decides
            // how the number's digits are written.
            versionText = String.format(locale, "%s (%d)", Arrays.copyOf(versionArgs, 2));
            versionView.setText(versionText);
            packageName.setText(infoAppCard.appObject.packageName);
            // java.sql.Date takes milliseconds since the epoch; the result is formatted in the
            // default locale's date-time style.
            installDate.setText(DateFormat.getDateTimeInstance().format(new Date(infoAppCard.appObject.getPackageModel().getFirstInstallTime())));
            lastUpdate.setText(DateFormat.getDateTimeInstance().format(new Date(infoAppCard.appObject.getPackageModel().getLastUpdateTime())));
            // The last update is not shown for packages of kind 1
            view = lastUpdate;
            // The value and its label are switched together, so a label is never left without its
            // value.
            boolean visible = !(infoAppCard.appObject.getPackageModel().getKind() == 1);
            StringUtils.setVisible(view, visible);
            view = lastUpdateLabel;
            visible = !(infoAppCard.appObject.getPackageModel().getKind() == 1);
            StringUtils.setVisible(view, visible);
            ExtendedInfos extendedInfo = infoAppCard.appObject.getInfo(ExtendedInfos.class);
            // The install source reads "name (package)" only when an installer package is known.
            // Otherwise it shows the unknown string, including when there is no ExtendedInfos at
            // all.
            if ((extendedInfo != null ? extendedInfo.installerPkg : null) != null) {
                view = installSource;
                String sourceText = String.format("%s (%s)", Arrays.copyOf(new Object[]{extendedInfo.installerName, extendedInfo.installerPkg}, 2));
                view.setText(sourceText);
            } else {
                view = installSource;
                text = getString(R.string.unknown);
                view.setText(text);
            }
            boolean noSharedUserId;
            if (infoAppCard.appObject.getSharedUserId() == null) {
                noSharedUserId = true;
            } else {
                noSharedUserId = false;
            }
            // 8 and 0 are View.GONE and View.VISIBLE, so the label shows only when the app has a
            // shared user id.
            sharedUserIdLabel.setVisibility((noSharedUserId ? 8 : 0));
            View sharedUserIdView = sharedUserId;
            if (infoAppCard.appObject.getSharedUserId() == null) {
                noSharedUserId = true;
            } else {
                noSharedUserId = false;
            }
            sharedUserIdView.setVisibility((noSharedUserId ? 8 : 0));
            view = sharedUserId;
            // Example: label "System" with id "android.uid.system" shows "System
            // (android.uid.system)". Without a label, only the raw id is shown, and when there is
            // no id at all the view is already hidden.
            if ((extendedInfo != null ? extendedInfo.sharedUserIdLabel : null) != null) {
                text = extendedInfo.sharedUserIdLabel + " (" + infoAppCard.appObject.getSharedUserId() + ")";
            } else {
                text = infoAppCard.appObject.getSharedUserId();
            }
            view.setText(text);
            // The sibling list is appended after setText on purpose. Reversing the order would let
            // setText wipe the list.
            if (extendedInfo != null) {
                Iterable<PackageModel> siblings = extendedInfo.siblings;
                if (siblings != null) {
                    ArrayList<PackageModel> otherSiblings = new ArrayList<>();
                    for (PackageModel sibling : siblings) {
                        // The app's own PackageModel is skipped by equals, so only the other
                        // packages that share the id are listed, one per line after a newline.
                        if (!Objects.equals(sibling, infoAppCard.appObject.getPackageModel())) {
                            otherSiblings.add(sibling);
                        }
                    }
                    sharedUserId.append("\n".concat(ListUtils2.joinToString(otherSiblings, "\n", null, null, new InfoLabelFunction(this), 30)));
                }
            }
        }
    }
}
