/*
 * Adapts a list of storage files for a details screen with two row kinds. onCreateViewHolder picks
 * a header holder for view type 0 and a file holder for any other type. Each holder binds its
 * views through ButterKnife in its constructor and fills them in bind. File rows load a preview
 * image, show the path and, when known, the size, and open a dialog for the file when the preview
 * is tapped. Header rows show a filter's label, total size, item count and description.
 */
package eu.lorvebex.sdn.garbenex.ui.details.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ItemListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;

import core.task.StorageFile;

import app.selection.Bindable;
import holders.ItemViewHolder;

import app.image.AppRequestBuilder;
import app.image.AppRequestManager;
import app.image.ComponentRegistry;
import app.image.ImageViewTarget;

import upgrade.Upgrade;

import util.LocaleUtils;

public final class FilterAdapter extends ItemListAdapter<StorageFile> {

    public FilterAdapter(Context context) {
        super(context);
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
        // Only type 0 yields a header. Every other value, including negatives, yields a file row.
        if (viewType == 0) {
            return new FilterHeaderViewHolder(parent);
        }
        return new FileViewHolder(parent);
    }

    public static class FileViewHolder extends ItemViewHolder implements Bindable {
        public static final int FILE_VIEW_TYPE;
        @BindView(R.id.path) TextView path;
        @BindView(R.id.preview_image) ImageView previewImage;
        @BindView(R.id.preview_placeholder) View previewPlaceholder;
        @BindView(R.id.size) TextView size;

        static {
            FILE_VIEW_TYPE = 0;
        }

        @Override
        public final void bind(Object item) {
            StorageFile file = (StorageFile) item;
            AppRequestManager requestManager = LocaleUtils.getImageLoader(getContext());
            // The request is keyed on a registry holding the file plus the Upgrade.GARBENEX entry,
            // so the image loader receives both with the request.
            ComponentRegistry componentRegistry = new ComponentRegistry(file);
            componentRegistry.add(Upgrade.GARBENEX);
            AppRequestBuilder<Drawable> load = requestManager.loadDrawable(componentRegistry);
            ImageViewTarget previewTarget = new ImageViewTarget(this.previewImage, this.previewPlaceholder);
            load.intoTarget(previewTarget);
            load.into(this.previewImage);
            ImageView imageView = this.previewImage;
            // A new listener is created on every bind, so a recycled holder opens the dialog for
            // the file it now shows rather than an earlier one.
            imageView.setOnClickListener(new PreviewClickListener(this, file));
            TextView textView = this.path;
            textView.setText(file.getPath());
            // Holders are reused, so both branches set the size visibility explicitly. Without the
            // GONE branch, a row without a size would keep the previous file's text visible.
            if (file.hasSize()) {
                TextView textView2 = this.size;
                textView2.setVisibility(View.VISIBLE);
                textView2 = this.size;
                textView2.setText(Formatter.formatShortFileSize(getContext(), file.getSize()));
                return;
            }
            TextView textView2 = this.size;
            textView2.setVisibility(View.GONE);
        }

        public FileViewHolder(RecyclerView parent) {
            super(R.layout.extra_adapter_sdmfile_line, parent);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FilterHeaderViewHolder extends ItemViewHolder implements Bindable {
        @BindView(R.id.description) TextView description;
        @BindView(R.id.count) TextView itemCount;
        @BindView(R.id.location) TextView label;
        @BindView(R.id.size) TextView size;

        @Override
        public final void bind(Object item) {
            // The item must be a Filter, and any other type fails with ClassCastException.
            Filter filter = (Filter) item;
            TextView textView = this.label;
            textView.setText(filter.getLabel());

            textView = this.size;
            textView.setText(Formatter.formatShortFileSize(getContext(), filter.getSize()));

            // The count is the number of entries in the filter's content, not its byte size.
            int itemCount = filter.getContent().size();
            TextView textView2 = this.itemCount;
            // itemCount is passed twice: once to pick the plural form and once as the format
            // argument. In English, 1 selects the singular wording, and 5 selects the plural with
            // 5 filled in.
            textView2.setText(getQuantityString(R.plurals.result_x_items, itemCount, itemCount));

            textView = this.description;
            textView.setText(filter.getDescription());
        }

        public FilterHeaderViewHolder(RecyclerView parent) {
            super(R.layout.garbenex_details_filter_header, parent);
            ButterKnife.bind(this, itemView);
            // Clearing both listeners on the header row leaves taps on it with no handler to run.
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
        }
    }
}
