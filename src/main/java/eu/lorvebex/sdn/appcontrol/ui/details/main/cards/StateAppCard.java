/*
 * A details card for one app that shows state tags. Its ViewHolder inflates the state card layout,
 * binds the tag views with ButterKnife and, on each bind, reads the package kind plus the
 * StateInfo, FreezerInfo and PermissionRequest attached to the app. The bind method then shows or
 * hides each tag. Missing info objects hide the tags that depend on them.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import colors.ColorResolver;

import apps.AppObject;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.control.ui.CardBinding;
import app.details.cards.AppCardAdapter;
import app.details.cards.DetailsPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;

import app.teldazo.FreezerInfo;

import permission.PermissionRequest;

import app.stateinfo.StateInfo;

import checks.Preconditions;

public final class StateAppCard extends CardBinding {

    public StateAppCard(DetailsPresenter presenter, AppObject appObject) {
        super(presenter, appObject);
        // The check runs after super, so the base class has already received the value.
        Preconditions.checkNotNull("appObject", appObject);
    }

    public static final class ViewHolder extends AppCardAdapter.CardViewHolder {

        @BindView(R.id.tag_instantapp)
        public View tagInstantApp;
        @BindView(R.id.tag_libraryapp)
        public View tagLibraryApp;
        @BindView(R.id.tag_systempackage)
        public View tagSystemPackage;
        @BindView(R.id.tag_frosted)
        public View tagFrozen;
        @BindView(R.id.tag_running)
        public View tagRunning;
        @BindView(R.id.tag_stopped)
        public View tagStopped;
        @BindView(R.id.tag_internet)
        public TextView tagNoInternet;

        public ViewHolder(RecyclerView parent) {
            super(R.layout.appcontrol_details_adapter_item_statecard, parent);
            Preconditions.checkNotNull("parent", parent);
            // Binding has to come after super, because itemView exists only once the base
            // constructor has inflated the layout.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void bind(Object item) {
            final StateAppCard card = (StateAppCard) item;
            Preconditions.checkNotNull("item", card);
            AppObject appObject = card.appObject;

            // Kind 2 marks instant apps, kind 3 library packages
            tagInstantApp.setVisibility(appObject.getPackageModel().getKind() != 2 ? View.GONE : View.VISIBLE);
            tagLibraryApp.setVisibility(appObject.getPackageModel().getKind() != 3 ? View.GONE : View.VISIBLE);
            // The system tag needs both the system flag and kind 1; a system app of kind 2 or 3
            // shows only the instant or library tag.
            tagSystemPackage.setVisibility((!appObject.getPackageModel().isSystemApp() || appObject.getPackageModel().getKind() != 1) ? View.GONE : View.VISIBLE);

            StateInfo stateInfo = appObject.getInfo(StateInfo.class);
            // Without StateInfo, both the stopped and running tags are hidden.
            tagStopped.setVisibility(stateInfo != null && stateInfo.forceStopped ? View.VISIBLE : View.GONE);
            tagRunning.setVisibility(stateInfo != null && stateInfo.hasProcessInfo() ? View.VISIBLE : View.GONE);

            FreezerInfo freezerInfo = appObject.getInfo(FreezerInfo.class);
            // The frozen tag uses INVISIBLE instead of GONE, so it keeps its space; it shows only
            // when freezer info exists and enabled is false.
            tagFrozen.setVisibility(freezerInfo != null && !freezerInfo.enabled ? View.VISIBLE : View.INVISIBLE);

            final PermissionRequest permissionRequest = appObject.getInfo(PermissionRequest.class);
            // A missing request or access 1 hides the tag; any other value shows it.
            tagNoInternet.setVisibility(permissionRequest == null || permissionRequest.internetAccess == 1 ? View.INVISIBLE : View.VISIBLE);
            tagNoInternet.setSelected(true);
            // Access 2 uses the sibling label tinted state_p2, while every other non-zero value,
            // such as 3, uses the no-internet label tinted state_p3. Access 0 shows the tag and
            // changes neither its text nor its tint.
            if (permissionRequest != null && permissionRequest.internetAccess != 0) {
                int access = permissionRequest.internetAccess;
                tagNoInternet.setText(getString(access == 2 ? R.string.label_internet_via_sibling : R.string.label_no_internet));
                tagNoInternet.setBackgroundTintList(ColorStateList.valueOf(ColorResolver.getColor(tagNoInternet.getContext(), access == 2 ? R.color.state_p2 : R.color.state_p3)));
            }
        }
    }

}
