/*
 * Turns a list of card bindings into recycler view rows. getItemViewType maps each card's class to
 * an integer code, onCreateViewHolder maps that code back to the card's own ViewHolder, and
 * onBindViewHolder hands the card at that position to the holder's bind. The two mappings must
 * change together: a card class missing from the first gets code 0, and onCreateViewHolder throws
 * for 0 or for any code it does not list.
 */
package app.details.cards;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.control.ui.CardBinding;
import app.selection.BaseViewHolder;
import app.selection.Bindable;
import adapters.ListAdapter2;

import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.DestructiveActionCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.InfoAppCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.NeutralActionCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.PermissionAppCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.RunActionCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.StateAppCard;
import eu.lorvebex.sdn.appcontrol.ui.details.main.cards.StorageAppCard;

public final class AppCardAdapter extends ListAdapter2<CardBinding> {

    public AppCardAdapter(Context context) {
        super(context);
    }

    /**
     * Codes are not in the order of the checks: StateAppCard is 4 and StorageAppCard is 3, while
     * the action cards use 10 to 12. For example, a StorageAppCard yields 3, and
     * onCreateViewHolder turns that into a StorageAppCard.ViewHolder.
     */
    @Override public final int getItemViewType(int position) {
        if (getItem(position) instanceof InfoAppCard) {
            return 1;
        } else if (getItem(position) instanceof PermissionAppCard) {
            return 2;
        } else if (getItem(position) instanceof StateAppCard) {
            return 4;
        } else if (getItem(position) instanceof StorageAppCard) {
            return 3;
        } else if (getItem(position) instanceof RunActionCard) {
            return 10;
        } else if (getItem(position) instanceof NeutralActionCard) {
            return 11;
        } else if (getItem(position) instanceof DestructiveActionCard) {
            return 12;
        }

        return 0;
    }

    /**
     * The raw cast lets any card reach bind, so only the view type chosen for this position keeps
     * the card and its holder matched.
     */
    @Override public final void onBindViewHolder(BaseViewHolder vh, int position) {
        //noinspection unchecked
        ((CardViewHolder)vh).bind(getItem(position));
    }

    @Override public final BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        if (viewType == 1) {
            return new InfoAppCard.ViewHolder(parent);
        } else if (viewType == 4) {
            return new StateAppCard.ViewHolder(parent);
        } else if (viewType == 2) {
            return new PermissionAppCard.ViewHolder(parent);
        } else if (viewType == 3) {
            return new StorageAppCard.ViewHolder(parent);
        } else if (viewType == 10) {
            return new RunActionCard.ViewHolder(parent);
        } else if (viewType == 11) {
            return new NeutralActionCard.ViewHolder(parent);
        } else if (viewType == 12) {
            return new DestructiveActionCard.ViewHolder(parent);
        } else {
            // Reached for code 0, which getItemViewType returns for a card of none of the seven
            // listed classes.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Common base for the cards' holders: the layout id and parent go to BaseViewHolder, and
     * Bindable supplies the bind call used in onBindViewHolder.
     */
    public abstract static class CardViewHolder<T extends CardBinding> extends BaseViewHolder implements Bindable<T> {

        public CardViewHolder(int layoutId, RecyclerView parent) {
            super(layoutId, parent);
        }
    }
}
