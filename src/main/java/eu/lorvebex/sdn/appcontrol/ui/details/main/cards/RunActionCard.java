/*
 * Builds the light-green card with run, activity manager, kill, force-stop and export actions.
 * RunActionCard carries the presenter, the app, a launch intent and whether force stop is allowed.
 * On every bind the holder clears the card and adds each row only when its data is present. Every
 * row's click calls a presenter method.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import app.appcontrol.activities.Activities;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.AppObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import colors.ColorResolver;

import app.details.cards.AppCardAdapter;
import app.details.cards.DetailsPresenter;

import eu.lorvebex.sdn.R;

import exporter.ExportInfo;

import app.stateinfo.StateInfo;

public final class RunActionCard extends ActionCard {

    /**
     * The force-stop row appears only when this is true, and only while the app's StateInfo says
     * it is not already force-stopped.
     */
    public final boolean forceStopAllowed;
    /**
     * The holder only checks whether this is null; starting the app is left to the presenter's
     * launchApp.
     */
    public final Intent launchIntent;

    public RunActionCard(DetailsPresenter controller, AppObject appObject, Intent launchIntent, boolean forceStopAllowed) {
        super(controller, appObject);
        this.launchIntent = launchIntent;
        this.forceStopAllowed = forceStopAllowed;
    }


    public static class ViewHolder extends AppCardAdapter.CardViewHolder {
        public static final int viewType = 0;
        @BindView(R.id.action_container) ViewGroup actionContainer;

        public ViewHolder(RecyclerView parent) {
            super(R.layout.appcontrol_details_adapter_item_actioncard, parent);
            ButterKnife.bind(this, itemView);
            setClickListener(null);
            setLongClickListener(null);
        }

        @Override
        public final void bind(Object o) {
            RunActionCard item = (RunActionCard) o;
            CardView cardView = (CardView) itemView;
            cardView.setCardBackgroundColor(ColorResolver.getColor(getContext(), R.color.light_green));
            // Old rows from a reused holder are removed before any new ones are added.
            actionContainer.removeAllViews();

            // RUN NOW
            if (item.launchIntent != null) {
                ActionCard.ActionCardView run = new ActionCard.ActionCardView(getContext());
                run.setIconRes(R.drawable.ic_play_arrow_white_24dp);
                run.setLabelRes(R.string.button_run_now);
                run.clickListener = view -> item.controller.launchApp();
                run.inflateInto(actionContainer);
            }

            // OPEN activity
            Activities activities = item.appObject.getInfo(Activities.class);
            // An app with an Activities object but an empty list gets no activity-manager row.
            if (activities != null && !activities.activityInfos.isEmpty()) {
                ActionCard.ActionCardView startActivity = new ActionCard.ActionCardView(getContext());
                startActivity.setIconRes(R.drawable.ic_view_carousel_white_24dp);
                startActivity.setLabelRes(R.string.activity_manager);
                // Like the move row on the neutral card, this row is marked for ActionCardView as
                // needing an upgrade.
                startActivity.requiresUpgrade = true;
                startActivity.clickListener = view -> item.controller.openActivityManager();
                startActivity.inflateInto(actionContainer);
            }

            // KILL
            StateInfo stateInfo = item.appObject.getInfo(StateInfo.class);
            // Kill is offered only when StateInfo reports process info.
            if (stateInfo != null && stateInfo.hasProcessInfo()) {
                ActionCard.ActionCardView killCard = new ActionCard.ActionCardView(getContext());
                killCard.setIconRes(R.drawable.ic_flash_on_white_24dp);
                killCard.setLabelRes(R.string.context_kill_app);
                killCard.clickListener = view -> item.controller.killApp();
                killCard.inflateInto(actionContainer);
            }

            // FORCE_STOP
            if (item.forceStopAllowed && stateInfo != null && !stateInfo.forceStopped) {
                ActionCard.ActionCardView stopCard = new ActionCard.ActionCardView(getContext());
                stopCard.setIconRes(R.drawable.ic_flash_on_white_24dp);
                stopCard.setLabelRes(R.string.force_stop_application);
                stopCard.clickListener = view -> item.controller.forceStopApp();
                stopCard.inflateInto(actionContainer);
            }

            // EXPORT
            ExportInfo exportInfo = item.appObject.getInfo(ExportInfo.class);
            // Export is shown whenever the app has ExportInfo, with no other flag checked.
            if (exportInfo != null) {
                ActionCard.ActionCardView exportCard = new ActionCard.ActionCardView(getContext());
                exportCard.setIconRes(R.drawable.ic_file_download_white_24dp);
                exportCard.setLabelRes(R.string.button_export);
                exportCard.caption = getContext().getString(R.string.export_hint);
                exportCard.clickListener = view -> item.controller.showExportDialog();
                exportCard.inflateInto(actionContainer);
            }
        }

    }
}
