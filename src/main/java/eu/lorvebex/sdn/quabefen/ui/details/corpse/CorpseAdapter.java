/*
 * Lists a corpse and its files in a RecyclerView. View type 0 gets a header holder showing the
 * corpse's path, size, type, modification time and owner packages. Every other type gets a row
 * holder for one StorageFile, with an image preview, path and size. Each holder binds its views
 * through ButterKnife in its constructor. Items arrive as plain Objects, and each holder casts
 * them to the type it expects.
 */
package eu.lorvebex.sdn.quabefen.ui.details.corpse;

import app.ui.ItemListAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.quabefen.settings.Corpse;

import eu.lorvebex.sdn.R;

import core.task.StorageFile;

import app.forensics.Owner;

import app.selection.BaseViewHolder;
import holders.ItemViewHolder;
import app.selection.Bindable;

import app.image.AppRequestBuilder;
import app.image.AppRequestManager;
import app.image.ComponentRegistry;
import app.image.ImageViewTarget;

import java.text.DateFormat;
import java.util.Iterator;

import app.core.AlertBuilder;

import upgrade.Upgrade;

import util.LocaleUtils;

public final class CorpseAdapter extends ItemListAdapter<StorageFile> {
    public CorpseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        // Only view type 0 maps to the header; which position gets which type is decided outside
        // this method.
        if (viewType == 0) {
            return new CorpseHeaderViewHolder(parent);
        } else {
            return new SDMFileViewHolder(parent);
        }
    }

    public static class CorpseHeaderViewHolder extends ItemViewHolder implements Bindable {
        @BindView(R.id.path) TextView path;
        @BindView(R.id.size) TextView size;
        @BindView(R.id.type) TextView type;
        @BindView(R.id.last_modified) TextView lastModified;
        @BindView(R.id.extras_label) View extraLabel;
        @BindView(R.id.extras_info) View extraInfo;
        @BindView(R.id.owners) TextView owners;

        /**
         * One shared formatter for all headers, using medium date and time styles in the default
         * locale at class-load time.
         */
        public static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

        public CorpseHeaderViewHolder(RecyclerView parent) {
            super(R.layout.quabefen_details_header, parent);
            ButterKnife.bind(this, itemView);
            // Clearing both listeners leaves the header row with no click or long-click handling
            // from this holder.
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
        }

        @Override
        public void bind(Object o) {
            // Throws ClassCastException unless the header position holds a Corpse.
            Corpse corpse = (Corpse) o;
            path.setText(corpse.file.getPath());
            size.setText(Formatter.formatShortFileSize(getContext(), corpse.getSize()));
            type.setText(corpse.getType().name());
            lastModified.setText(dateFormat.format(corpse.file.getLastModified()));

            // Label and info are shown or hidden together, both driven by hasKeeper().
            extraLabel.setVisibility(corpse.ownerInfo.hasKeeper() ? View.VISIBLE : View.GONE);
            extraInfo.setVisibility(corpse.ownerInfo.hasKeeper() ? View.VISIBLE : View.GONE);
            // With no owners, the "unknown" text is shown instead.
            if (corpse.ownerInfo.owners.isEmpty()) {
                owners.setText(R.string.unknown);
            } else {
                // The text is reset before appending; otherwise a recycled holder would keep the
                // previous corpse's owners.
                owners.setText(null);

                Iterator<Owner> iterator = corpse.ownerInfo.owners.iterator();
                while (iterator.hasNext()) {
                    Owner ai = iterator.next();
                    owners.append(ai.pkg);
                    // The newline is added only between entries; e.g. two owners give "a\nb" with
                    // no trailing newline.
                    if (iterator.hasNext()) owners.append("\n");
                }
            }
        }
    }

    public static class SDMFileViewHolder extends ItemViewHolder implements Bindable {
        @BindView(R.id.preview_image) ImageView previewImage;
        @BindView(R.id.preview_placeholder) View previewPlaceholder;
        @BindView(R.id.path) TextView path;
        @BindView(R.id.size) TextView size;

        public SDMFileViewHolder(RecyclerView parent) {
            super(R.layout.extra_adapter_sdmfile_line, parent);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object o) {
            StorageFile file = (StorageFile) o;
            AppRequestManager requestManager = LocaleUtils.with(getContext());
            // The registry wraps the file and adds the Upgrade.QUABEFEN entry before it is handed
            // to the image loader.
            ComponentRegistry registry = new ComponentRegistry(file);
            registry.add(Upgrade.QUABEFEN);
            AppRequestBuilder<Drawable> request = requestManager.loadDrawable(registry);
            request.intoTarget(new ImageViewTarget(previewImage, previewPlaceholder));
            request.into(previewImage);

            // The listener is replaced on every bind, so a recycled holder's preview opens the
            // alert for the file bound now.
            previewImage.setOnClickListener(vc -> new AlertBuilder(getContext())
                    .forFile(file)
                    .show());

            path.setText(file.getPath());

            // Size is shown only when isFile() is true. Visibility is set in both branches so a
            // recycled row never keeps a stale state.
            if (file.isFile()) {
                size.setVisibility(View.VISIBLE);
                size.setText(Formatter.formatShortFileSize(getContext(), file.getSize()));
            } else {
                size.setVisibility(View.GONE);
            }
        }
    }
}
