package eu.lorvebex.sdn.main.ui.navigation.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import app.selection.BaseViewHolder;

/**
 * Holder for the card at the head of the navigation list, with title, subtitle, four banners and a
 * donater icon.
 */
public final class HeadCardVH extends BaseViewHolder {
        @BindView public TextView title;
        @BindView public TextView subtitle;
        @BindView public View bannerGoPro;
        @BindView public View bannerUpdate;
        @BindView public View bannerShare;
        @BindView public View bannerDonate;
        @BindView public ImageView donaterIcon;

        public HeadCardVH(RecyclerView parent) {
            super(R.layout.navigation_adapter_item_headcard, parent);
            // Runs after super so itemView already holds the inflated headcard layout.
            ButterKnife.a(this.itemView, this);
        }
    }
