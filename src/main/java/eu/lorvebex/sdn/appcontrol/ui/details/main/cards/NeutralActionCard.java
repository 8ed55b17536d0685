/*
 * Builds the light-blue card with freeze, receiver-manager and move actions for one app.
 * NeutralActionCard carries the presenter, the app and whether root access is available. On every
 * bind the holder clears the card and adds one row for each info object the app has, so the card
 * can end up with zero to three rows. Freeze and receiver clicks call the presenter directly,
 * while move goes through a MoveActionListener.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.control.ui.MoveActionListener;

import apps.AppObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import colors.ColorResolver;

import app.details.cards.AppCardAdapter;
import app.details.cards.DetailsPresenter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoverInfo;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.ReceiverInfo;

import app.teldazo.FreezerInfo;

import upgrade.Upgrade;

public final class NeutralActionCard extends ActionCard {

    /**
     * Gates the freeze row and chooses the receiver row's caption.
     */
    public final boolean hasRootAccess;

    public NeutralActionCard(DetailsPresenter controller, AppObject appObject, boolean hasRootAccess) {
        super(controller, appObject);
        this.hasRootAccess = hasRootAccess;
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
            NeutralActionCard item = (NeutralActionCard) o;
            CardView cardView = (CardView) itemView;
            cardView.setCardBackgroundColor(ColorResolver.getColor(getContext(), R.color.light_blue));
            // Reused holders would otherwise keep rows from an earlier app.
            actionContainer.removeAllViews();

            // FREEZE
            FreezerInfo freezerInfo = item.appObject.getInfo(FreezerInfo.class);
            // Freeze needs both root and FreezerInfo. An enabled app gets the freeze label and 0
            // in place of a tint colour; a disabled one gets the unfreeze label and the frozen
            // tint.
            if (item.hasRootAccess && freezerInfo != null) {
                ActionCard.ActionCardView freeze = new ActionCard.ActionCardView(getContext());
                freeze.setTintedIcon(R.drawable.ic_snowflake_white_24dp,
                        freezerInfo.enabled ? 0 : R.color.tag_frozen);
                freeze.setLabelRes(freezerInfo.enabled
                        ? R.string.freeze_app
                        : R.string.unfreeze_app);
                freeze.clickListener = view -> item.controller.toggleFreeze();
                freeze.inflateInto(actionContainer);
            }

            // RECEIVER MANAGER
            ReceiverInfo receiverInfo = item.appObject.getInfo(ReceiverInfo.class);
            // An app whose receiver list is empty gets no row. The icon takes the boot tint only
            // when getBootReceivers(true) returns at least one receiver.
            if (receiverInfo != null && receiverInfo.receivers.size() > 0) {
                ActionCard.ActionCardView receivers = new ActionCard.ActionCardView(getContext());
                receivers.setTintedIcon(R.drawable.ic_settings_input_component_white_24dp,
                        receiverInfo.getBootReceivers(true).size() > 0
                                ? R.color.tag_boot
                                : 0);
                receivers.setLabelRes(R.string.receiver_manager);
                // The caption is wrapped in parentheses: the autostart string with root, or the
                // root-required string without it.
                receivers.caption = String.format("(%s)", getString(
                        item.hasRootAccess ? R.string.autostart : R.string.root_required));
                receivers.clickListener = view -> item.controller.openReceiverManager();
                receivers.inflateInto(actionContainer);
            }

            // MOVE
            MoverInfo moverInfo = item.appObject.getInfo(MoverInfo.class);
            if (moverInfo != null) {
                // The label names the destination, so an app in internal storage is offered the
                // move to external storage, and any other location gets the reverse.
                boolean inInternal = moverInfo.location == MoverInfo.Location.INTERNAL;

                ActionCard.ActionCardView move = new ActionCard.ActionCardView(getContext());
                move.setTintedIcon(inInternal
                                ? R.drawable.ic_sd_storage_white_24dp
                                : R.drawable.ic_phone_android_white_24dp,
                        moverInfo.canMove ? 0 : R.color.textcolor_primary_disabled);
                move.setLabelRes(inInternal
                        ? R.string.move_to_external_storage
                        : R.string.move_to_internal_storage);
                String caption;
                // Trace: with the APPCONTROL upgrade and canMove true the caption is empty, and
                // with canMove false it explains that the app wants to be moved. Without the
                // upgrade, the pro-required text shows whatever canMove is.
                if (item.controller.upgradeControl.hasUpgrade(Upgrade.APPCONTROL)) {
                    caption = moverInfo.canMove
                            ? ""
                            : getString(R.string.app_want_to_be_moved);
                } else {
                    caption = getString(R.string.info_requires_pro);
                }
                move.caption = caption;
                // The listener gets the whole card and the current location, not a presenter
                // lambda like the other rows.
                move.clickListener = new MoveActionListener(item, inInternal);
                move.requiresUpgrade = true;
                move.inflateInto(actionContainer);
            }
        }

    }
}
