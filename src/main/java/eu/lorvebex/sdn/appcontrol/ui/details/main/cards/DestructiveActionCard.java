/*
 * Shows the deep-orange card that offers to delete an app, reset it or do a trial wipe.
 * DestructiveActionCard carries the presenter, the app and two flags. On every bind, its
 * ViewHolder clears the card and adds up to three action rows. Which rows appear depends on those
 * flags and on the package kind. Each row's click calls back into the presenter, so the card
 * itself holds no wipe logic.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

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

public final class DestructiveActionCard extends ActionCard {

    /**
     * Lets the reset and keep-files rows appear for packages whose kind is not 3, and keeps the
     * delete row for kind-3 packages.
     */
    public final boolean resettable;
    /**
     * Has an effect only when resettable is also true and the package kind is not 3; otherwise
     * bind ignores it.
     */
    public final boolean showKeepHint;

    public DestructiveActionCard(DetailsPresenter controller, AppObject appObject, boolean showKeepHint, boolean resettable) {
        super(controller, appObject);
        this.resettable = resettable;
        this.showKeepHint = showKeepHint;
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
            DestructiveActionCard item = (DestructiveActionCard) o;
            // RecyclerView reuses holders, so rows added for an earlier item must go before new
            // ones are added, or they would pile up.
            actionContainer.removeAllViews();

            CardView cardView = (CardView) itemView;
            cardView.setCardBackgroundColor(ColorResolver.getColor(getContext(), R.color.deep_orange));

            // Trace: kind 3 and not resettable gives no rows at all. Kind 3 and resettable gives
            // only delete. Any other kind with resettable and showKeepHint gives delete, reset and
            // keep files, in that order.
            boolean isAppPointOfNoReturn = item.appObject.getPackageModel().getKind() == 3;

            if (!isAppPointOfNoReturn || item.resettable) {
                // DELETE
                ActionCard.ActionCardView deleteCard = new ActionCard.ActionCardView(getContext());
                deleteCard.setIconRes(R.drawable.ic_delete_forever_white_24dp);
                deleteCard.setLabelRes(R.string.button_delete);
                deleteCard.caption = getContext().getString(R.string.wipe_app_description);
                // Delete and reset share the same presenter call, and only the boolean argument
                // tells them apart: false here, true for reset.
                deleteCard.clickListener = view -> item.controller.wipeApp(false);
                deleteCard.inflateInto(actionContainer);
            }

            if (item.resettable && !isAppPointOfNoReturn) {
                // RESET
                ActionCard.ActionCardView resetCard = new ActionCard.ActionCardView(getContext());
                resetCard.setIconRes(R.drawable.ic_replay_white_24dp);
                resetCard.setLabelRes(R.string.button_reset);
                resetCard.caption = getContext().getString(R.string.reset_app_description);
                resetCard.clickListener = view -> item.controller.wipeApp(true);
                resetCard.inflateInto(actionContainer);
            }

            if (item.showKeepHint && item.resettable && !isAppPointOfNoReturn) {
                // KEEP FILES
                ActionCard.ActionCardView keepFiles = new ActionCard.ActionCardView(getContext());
                keepFiles.setIconRes(R.drawable.ic_beaker_white_24dp);
                keepFiles.setLabelRes(R.string.delete_app_keep_hint);
                keepFiles.caption = getContext().getString(R.string.tag_experimental);
                // This row does not call wipeApp; it goes to the presenter's separate dry-run
                // method.
                keepFiles.clickListener = view -> item.controller.wipeAppDryRun();
                keepFiles.inflateInto(actionContainer);
            }

        }
    }
}
