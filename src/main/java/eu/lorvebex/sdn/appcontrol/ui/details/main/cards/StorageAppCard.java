/*
 * A details card for an app's storage use. On each bind, the ViewHolder resets its detail section
 * and estate rows, then reads the Estate info attached to the app. With Estate info present, it
 * shows the formatted total, adds one line per estate entry with its underlined path and size, and
 * routes item clicks through ClickDispatcher code 5 with the holder. Without it, the total field
 * shows the scan label and clicks use code 6 with the card. toggleDetails switches the detail
 * section and the expander icon.
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import apps.AppObject;

import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.control.ui.CardBinding;
import app.details.cards.AppCardAdapter;
import app.details.cards.DetailsPresenter;
import app.dialog.SnackbarActionListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import accessibility.ClickDispatcher;

import eu.lorvebex.sdn.R;

import estate.Estate;
import estate.EstateEntry;

public final class StorageAppCard extends CardBinding {

    public StorageAppCard(DetailsPresenter presenter, AppObject appObject) {
        super(presenter, appObject);
    }

    public static class ViewHolder extends AppCardAdapter.CardViewHolder {

        public static final int UNSET = 0;

        @BindView(R.id.expander)
        ImageView expander;
        @BindView(R.id.total_size)
        TextView totalSize;
        @BindView(R.id.estate_container)
        LinearLayout estateContainer;
        @BindView(R.id.additional_info_container)
        ViewGroup detailedInfoContainer;

        public ViewHolder(RecyclerView parent) {
            super(R.layout.appcontrol_details_adapter_item_storagecard, parent);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void bind(Object item) {
            final StorageAppCard storageAppCard = (StorageAppCard) item;
            // Holders are reused, so the collapsed state and the old rows from a previous item are
            // cleared before filling.
            detailedInfoContainer.setVisibility(View.GONE);
            estateContainer.removeAllViews();
            final Estate info = storageAppCard.appObject.getInfo(Estate.class);

            if (info != null) {
                itemView.setOnClickListener(new ClickDispatcher(5, this));

                StringBuilder sb = new StringBuilder();
                sb.append(Formatter.formatFileSize(getContext(), info.getTotalSize()));
                // For example, a 12 MB total with unknown parts reads "12 MB + " followed by the
                // unknown string; the size format follows the locale.
                if (info.hasUnknownSize()) {
                    sb.append(" + ").append(getString(R.string.unknown));
                }
                totalSize.setText(sb.toString());

                boolean nullEstates = info.getEstates().size() == 0;
                // An empty estate list still gets one line, attached straight to the container
                // with the layout's default text.
                if (nullEstates) {
                    LayoutInflater.from(getContext()).inflate(R.layout.appcontrol_details_adapter_item_storagecard_line, estateContainer);
                } else {
                    for (EstateEntry estate : info.getEstates()) {
                        // Each line is inflated unattached and filled in, and only then added.
                        ViewGroup estateBox = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.appcontrol_details_adapter_item_storagecard_line, estateContainer, false);
                        final TextView path = (TextView) estateBox.findViewById(R.id.path);
                        final SpannableString content = new SpannableString(estate.location.file.getPath());
                        content.setSpan(new UnderlineSpan(), 0, estate.location.file.getPath().length(), 0);

                        if (estate.keeper) path.append("(keeper)");
                        // Path clicks pass SnackbarActionListener code 5, this holder and the
                        // entry.
                        path.setOnClickListener(new SnackbarActionListener(5, this, estate));
                        path.setTextColor(path.getLinkTextColors().getDefaultColor());
                        // The span underlines the whole path and the link colour is applied, so
                        // the path looks like a link; a size of -1 shows the unknown string
                        // instead of a formatted size.
                        path.setText(content);
                        ((TextView) estateBox.findViewById(R.id.size)).setText(estate.size == -1 ? getResources().getString(R.string.unknown) : Formatter.formatFileSize(getContext(), estate.size));
                        estateContainer.addView(estateBox);
                    }
                }
            } else {
                // Without Estate info, the total field doubles as a scan prompt, and clicks pass
                // the card instead of the holder.
                totalSize.setText(R.string.button_scan);
                itemView.setOnClickListener(new ClickDispatcher(6, storageAppCard));
            }
        }

        /**
         * Any state other than VISIBLE, INVISIBLE included, counts as collapsed and expands; a
         * visible section collapses to GONE.
         */
        public static void toggleDetails(ViewHolder viewHolder) {
            if (viewHolder.detailedInfoContainer.getVisibility() == View.VISIBLE) {
                viewHolder.detailedInfoContainer.setVisibility(View.GONE);
                viewHolder.expander.setImageResource(R.drawable.ic_expand_more_white_24dp);
            } else {
                viewHolder.detailedInfoContainer.setVisibility(View.VISIBLE);
                viewHolder.expander.setImageResource(R.drawable.ic_expand_less_white_24dp);
            }
        }
    }

}
