/*
 * An abstract card base whose nested ActionCardView collects an icon, label, optional caption,
 * click listener and upgrade flag, then turns them into one action row. Callers fill the public
 * fields or use the setters first, and call inflateInto afterwards, since the row reads the values
 * only at that moment. A row that needs the APPCONTROL upgrade the user lacks is locked: it
 * ignores the listener, routes clicks to a ClickDispatcher and is drawn dimmed.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import colors.ColorResolver;

import apps.AppObject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import accessibility.ClickDispatcher;

import app.control.ui.CardBinding;
import app.details.cards.DetailsPresenter;

import androidx.core.graphics.drawable.DrawableCompat;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import upgrade.Upgrade;

public abstract class ActionCard extends CardBinding {

    public ActionCard(DetailsPresenter presenter, AppObject appObject) {
        super(presenter, appObject);
    }

    /**
     * Mutable holder for one row; changing a field after inflateInto has no effect on a row
     * already added.
     */
    public static final class ActionCardView {

        public final Context context;
        public Drawable icon;
        public String label;
        public String caption;
        public View.OnClickListener clickListener;
        public boolean requiresUpgrade;

        public ActionCardView(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a fresh row and appends it, so two calls add two rows; inflating with
         * attachToRoot false and adding at the end lets the container's layout params apply.
         */
        public final void inflateInto(ViewGroup containerView) {
            boolean isLocked;
            LayoutInflater inflater = LayoutInflater.from(context);
            View actionItemView = inflater.inflate(R.layout.appcontrol_details_actioncard_view, containerView, false);
            ImageView iconView = (ImageView) actionItemView.findViewById(R.id.action_icon);
            iconView.setImageDrawable(icon);
            TextView labelView = (TextView) actionItemView.findViewById(R.id.label);
            labelView.setText(label);

            TextView captionView = actionItemView.findViewById(R.id.caption);
            // Only null hides the caption; an empty string still leaves the view visible.
            if (caption == null) captionView.setVisibility(View.GONE);
            else {
                captionView.setVisibility(View.VISIBLE);
                captionView.setText(caption);
            }

            // Actions that need an upgrade stay locked until it is owned
            if (requiresUpgrade && !App.component.getUpgradeControl().hasUpgrade(Upgrade.APPCONTROL)) {
                isLocked = true;
            } else {
                isLocked = false;
            }
            // A locked row gets ClickDispatcher code 2 with this view, so a set clickListener is
            // never attached.
            actionItemView.setOnClickListener(isLocked ? new ClickDispatcher(2, this) : clickListener);

            // Rows without a listener look the same as locked ones, at alpha 0.8; no reset is
            // needed because every row is newly inflated.
            if (clickListener == null || isLocked) {
                float unavailableAlpha = 0.8f;
                iconView.setAlpha(unavailableAlpha);
                labelView.setAlpha(unavailableAlpha);
                captionView.setAlpha(unavailableAlpha);
            }

            containerView.addView(actionItemView);
        }

        public final void setIconRes(@DrawableRes int resId) {
            icon = context.getDrawable(resId);
        }

        /**
         * A colour of 0 leaves the icon untinted; mutate keeps the tint from reaching other
         * drawables loaded from the same resource.
         */
        public final void setTintedIcon(@DrawableRes int resId, @ColorRes int resId2) {
            Drawable tintedDrawable = DrawableCompat.wrap(context.getDrawable(resId));
            if (resId2 != 0) {
                tintedDrawable.mutate().setTint(ColorResolver.getColor(context, resId2));
            }
            icon = tintedDrawable;
        }

        public final void setLabelRes(@StringRes int resId) {
            label = context.getString(resId);
        }
    }
}
