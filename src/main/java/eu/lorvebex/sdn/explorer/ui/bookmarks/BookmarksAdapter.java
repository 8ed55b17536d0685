/*
 * Shows a list of bookmarks. Each row holder is built from the bookmark line layout, and on bind
 * it gets the bookmark's optional label, an underline when the bookmark asks for one, and the file
 * path.
 */
package eu.lorvebex.sdn.explorer.ui.bookmarks;

import adapters.ListAdapter2;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bookmarks.Bookmark;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import app.selection.BaseViewHolder;

public final class BookmarksAdapter extends ListAdapter2<Bookmark> {
    public BookmarksAdapter(Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        BookmarksViewHolder bookmarksViewHolder = (BookmarksViewHolder) baseViewHolder;
        Bookmark item = getItem(i);
        if (item.label == null) {
            // With no label the view is hidden with GONE. The else branch sets VISIBLE again
            // because a recycled holder may still be hidden from an earlier row.
            bookmarksViewHolder.label.setVisibility(8);
        } else {
            bookmarksViewHolder.label.setVisibility(0);
            bookmarksViewHolder.label.setText(item.label);
        }
        if (item.underlined) {
            // Flag 8 is the paint underline flag. The else branch writes 0 so a recycled row does
            // not keep an underline.
            bookmarksViewHolder.label.setPaintFlags(8);
        } else {
            bookmarksViewHolder.label.setPaintFlags(0);
        }
        bookmarksViewHolder.path.setText(item.file.getPath());
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int i, RecyclerView recyclerView) {
        return new BookmarksViewHolder(recyclerView);
    }

    public static class BookmarksViewHolder extends BaseViewHolder {
        @BindView(R.id.label)
        TextView label;
        @BindView(R.id.path)
        TextView path;

        /**
         * super supplies itemView from the layout, so ButterKnife.bind can only fill label and
         * path after it.
         */
        public BookmarksViewHolder(RecyclerView recyclerView) {
            super(R.layout.explorer_bookmarks_adapter_line, recyclerView);
            ButterKnife.bind(this, this.itemView);
        }
    }
}
