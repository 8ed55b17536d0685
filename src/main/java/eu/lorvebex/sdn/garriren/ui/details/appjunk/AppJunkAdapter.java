/*
 * Shows one app-junk entry as a RecyclerView list: a header row that summarizes the app, followed
 * by one row per storage file. Position 0 is the header; it can never be selected, and view type 0
 * creates the header holder. Each holder binds its views with ButterKnife when it is constructed
 * and fills them from its item in bind. File rows load a preview image, show the path, and show
 * the size only when one is known.
 */
package eu.lorvebex.sdn.garriren.ui.details.appjunk;

import util.LocaleUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.selection.BaseViewHolder;
import app.selection.Bindable;

import app.image.AppRequestBuilder;
import app.image.AppRequestManager;
import app.image.ComponentRegistry;
import app.image.ImageViewTarget;

import eu.lorvebex.sdn.R;

import core.task.StorageFile;

import app.ui.ItemListAdapter;
import holders.ItemViewHolder;

import app.cleaner.AppJunk;

import app.cleaner.scan.FpCacheFile;

import app.dialog.SnackbarActionListener;

import upgrade.Upgrade;

public final class AppJunkAdapter extends ItemListAdapter<StorageFile> {

    public AppJunkAdapter(Context c) {
        super(c);
    }

    @Override
    public final boolean isSelectable(int position) {
        // Rows are selectable unless they are at position 0 (the header) or hold an FpCacheFile
        // item.
        return !(getItem(position) instanceof FpCacheFile) && position != 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        // View type 0 gets the header layout; every other type gets a file row.
        if (viewType == 0) return new GarriRenHeaderViewHolder(parent);
        else return new SDMFileViewHolder(parent);
    }

    public static final class GarriRenHeaderViewHolder extends ItemViewHolder implements Bindable {

        @BindView(R.id.name) public TextView mName;
        @BindView(R.id.packagename) public TextView mPackageName;
        @BindView(R.id.count) public TextView mCount;
        @BindView(R.id.size) public TextView mSize;

        public GarriRenHeaderViewHolder(RecyclerView parent) {
            super(R.layout.garriren_details_header_view, parent);
            ButterKnife.bind(this, itemView);

            // Disable Clicking
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
        }

        @Override
        public final void bind(Object obj) {
            AppJunk item = (AppJunk) obj;

            mName.setText(item.getName());
            mPackageName.setText(item.getPackageName());
            mSize.setText(Formatter.formatShortFileSize(getContext(), item.getSize()));

            // The item count appears only when nonRootPrivateCache is null. For example, 7 content
            // entries look up the quantity-7 form with 7 filled in. Otherwise the field is set to
            // an empty string, so a recycled holder does not keep an earlier count.
            if (item.nonRootPrivateCache == null) {
                int cacheCount = item.content.size();
                mCount.setText(getQuantityString(R.plurals.result_x_items, cacheCount, cacheCount));
            } else {
                mCount.setText("");
            }
        }
    }

    public static final class SDMFileViewHolder extends ItemViewHolder implements Bindable {

        public static final int ITEM_TYPE = 0;
        @BindView(R.id.preview_image) public ImageView previewImage;
        @BindView(R.id.preview_placeholder) public View previewPlaceholder;
        @BindView(R.id.path) public TextView path;
        @BindView(R.id.size) public TextView size;

        public SDMFileViewHolder(RecyclerView parent) {
            super(R.layout.extra_adapter_sdmfile_line, parent);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void bind(Object obj) {
            StorageFile item = (StorageFile) obj;

            // The preview request is built from the file itself, and the image view and its
            // placeholder are passed in as the request's target.
            AppRequestManager requests = LocaleUtils.with(getContext());
            ComponentRegistry model = new ComponentRegistry(item);
            // The GARRIREN option is added to the preview request before it is loaded.
            model.add(Upgrade.GARRIREN);
            AppRequestBuilder<Drawable> request = requests.loadDrawable(model);
            request.intoTarget(new ImageViewTarget(previewImage, previewPlaceholder));
            request.into(previewImage);
            // Tapping the preview hands this holder and the file to a SnackbarActionListener
            // created with 0 as its first argument.
            previewImage.setOnClickListener(new SnackbarActionListener(0, this, item));

            path.setText(item.getPath());

            // A file without a known size hides the size field with GONE, so it takes no space in
            // the row; a recycled holder is made visible again here when the next file has a size.
            if (item.hasSize()) {
                size.setVisibility(View.VISIBLE);
                size.setText(Formatter.formatShortFileSize(getContext(), item.getSize()));
            } else {
                size.setVisibility(View.GONE);
            }
        }
    }
}
