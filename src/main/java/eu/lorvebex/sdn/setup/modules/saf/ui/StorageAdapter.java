/*
 * Renders each SafRequest as one list row showing the free size, the storage label, the storage
 * path, and the grant status. The status appears as a background color and a closed or open lock
 * icon. The fragment sets the items and reacts to taps.
 */
package eu.lorvebex.sdn.setup.modules.saf.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.SdkVersions;
import app.selection.Bindable;

import androidx.core.content.ContextCompat;

import adapters.ListAdapter2;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import app.selection.BaseViewHolder;

import saf.SafRequest;

public final class StorageAdapter extends ListAdapter2<SafRequest> {
    public StorageAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((RequestViewHolder) holder).bind(getItem(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        // viewType is ignored, so every row uses the same holder type and layout.
        return new RequestViewHolder(parent);
    }

    public static class RequestViewHolder extends BaseViewHolder implements Bindable<SafRequest> {
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.label) TextView primary;
        @BindView(R.id.path) TextView secondary;
        @BindView(R.id.info) TextView tertiary;

        public RequestViewHolder(RecyclerView parent) {
            super(R.layout.setup_adapter_lollipop_storageaccess, parent);
            // This fills the @BindView fields from itemView, and bind() relies on them being set.
            ButterKnife.bind(this, this.itemView);
        }

        @Override
        public void bind(SafRequest request) {
            // request.size is formatted as a short human-readable size and inserted into the
            // x_size_free string.
            tertiary.setText(getResources().getString(R.string.x_size_free, Formatter.formatShortFileSize(getContext(), request.size)));
            Storage storage = request.storage;
            String label;
            // The label is dropped only for PUBLIC_DATA storage on API 30 or later. A null
            // storage.label is dropped the same way.
            if (storage.location != Location.PUBLIC_DATA || !SdkVersions.isAtLeastApi30()) {
                label = storage.label;
            } else {
                label = null;
            }
            if (label != null) {
                primary.setText(label);
                primary.setVisibility(View.VISIBLE);
            } else {
                // GONE collapses the label's space instead of leaving a blank line.
                primary.setVisibility(View.GONE);
            }
            secondary.setText(storage.file.getPath());
            // Both branches set the color and the icon, so a recycled row never keeps the state of
            // the request it showed before.
            if (!request.granted) {
                itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.state_m3));
                icon.setImageResource(R.drawable.ic_lock_white_24dp);
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.state_p3));
                icon.setImageResource(R.drawable.ic_lock_open_white_24dp);
            }
        }
    }
}
