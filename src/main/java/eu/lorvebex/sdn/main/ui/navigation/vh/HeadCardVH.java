/*
 * Wraps the header card of the navigation list, built from navigation_adapter_item_headcard: a
 * title, a subtitle, four banner views and an icon. The base holder gets the parent list, and
 * ButterKnife then fills every annotated field from itemView.
 */
package eu.lorvebex.sdn.main.ui.navigation.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import app.selection.BaseViewHolder;

public final class HeadCardVH extends BaseViewHolder {
        @BindView(R.id.head_title) public TextView title;
        @BindView(R.id.head_subtitle) public TextView subtitle;
        /**
         * The banners are typed as plain View, so any widget kind in the layout fits them.
         */
        @BindView(R.id.goprobanner) public View bannerGoPro;
        @BindView(R.id.updatebanner) public View bannerUpdate;
        @BindView(R.id.sharebanner) public View bannerShare;
        @BindView(R.id.donatebanner) public View bannerDonate;
        @BindView(R.id.donater_icon) public ImageView donaterIcon;

        public HeadCardVH(RecyclerView parent) {
            super(R.layout.navigation_adapter_item_headcard, parent);
            ButterKnife.bind(this, this.itemView);
        }
    }
