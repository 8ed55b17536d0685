/*
 * Lists search results as StorageFile rows, each shown by a SearcherViewHolder. A row is
 * selectable only when its item is not null. The holder binds its views with ButterKnife when it
 * is built. Each bind then loads the preview, fills in the name, a size column, the parent path
 * and the modified time, and attaches a click listener for that file to the info view.
 */
package eu.lorvebex.sdn.searcher.ui;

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

import app.ui.actions.DismissListener;
import app.selection.BaseViewHolder;
import app.selection.Bindable;
import app.selection.SelectableAdapter;
import app.image.AppRequestBuilder;
import app.image.ComponentRegistry;
import app.image.ImageViewTarget;
import core.task.StorageFile;
import upgrade.Upgrade;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.modular.TaskResultListDataAdapter;

import java.text.DateFormat;
import java.util.Locale;

public final class SearcherAdapter extends TaskResultListDataAdapter<StorageFile> implements SelectableAdapter {

    /**
     * The listener given to the constructor is kept here and passed to every holder the adapter
     * creates.
     */
    public final ItemActionListener listener;

    public SearcherAdapter(Context context, DismissListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final boolean isSelectable(int position) {
        return getItem(position) != null;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SearcherViewHolder instances.
        SearcherViewHolder viewHolder = (SearcherViewHolder) holder;

        StorageFile storageFile = (StorageFile) getItem(position);
        viewHolder.bind(storageFile);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView parent) {
        return new SearcherViewHolder(parent, listener);
    }

    /**
     * Declares no methods, so holders only pass the reference along.
     */
    public interface ItemActionListener {

    }

    public static class SearcherViewHolder extends BaseViewHolder implements Bindable<StorageFile> {
        public final ItemActionListener listener;
        @BindView(R.id.size) TextView mSize;
        @BindView(R.id.name) TextView mName;
        @BindView(R.id.path) TextView mPath;
        @BindView(R.id.modified) TextView mModified;
        @BindView(R.id.preview_image) ImageView mPreviewImage;
        @BindView(R.id.preview_placeholder) View mPlaceHolder;
        @BindView(R.id.info) View details;

        public SearcherViewHolder(RecyclerView parent, ItemActionListener listener) {
            super(R.layout.searcher_main_adapter_line, parent);
            this.listener = listener;
            // Fills the @BindView fields from the inflated row view, so they must not be used
            // before this line.
            ButterKnife.bind(this, this.itemView);
        }

        @Override
        public final void bind(StorageFile storageFile) {
            // The image request is keyed by the file together with the SEARCHER upgrade.
            ComponentRegistry registry = new ComponentRegistry(storageFile);
            registry.add(new Upgrade[]{Upgrade.SEARCHER});
            AppRequestBuilder<Drawable> request = LocaleUtils.with(getContext()).loadDrawable(registry);
            request.intoTarget(new ImageViewTarget(mPreviewImage, mPlaceHolder));
            request.into(mPreviewImage);
            mName.setText(storageFile.getName());
            // Directories are checked first, so a directory always shows the directory label, even
            // if the later checks would also match.
            if (storageFile.isDirectory()) {
                mSize.setText(R.string.directory);
            } else {
                if (storageFile.isFile()) {
                    mSize.setText(Formatter.formatShortFileSize(getContext(), storageFile.getSize()));
                } else if (storageFile.isSymlink()) {
                    mSize.setText(storageFile.getSymlinkTarget());
                } else {
                    // Any other kind of entry clears the text, so a recycled row does not keep the
                    // previous file's size.
                    mSize.setText(null);
                }
            }
            // The trailing slash marks the text as a folder, so a parent of "/sdcard/Download"
            // shows as "/sdcard/Download/".
            mPath.setText(String.format(Locale.getDefault(), "%s/", storageFile.getParent()));
            mModified.setText(
                    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)
                            .format(storageFile.getModified()));
            // A new listener is set on each bind so that clicks refer to the file now shown, as
            // rows get reused.
            details.setOnClickListener(new SearcherItemClickListener(0, this, storageFile));
        }
    }
}
