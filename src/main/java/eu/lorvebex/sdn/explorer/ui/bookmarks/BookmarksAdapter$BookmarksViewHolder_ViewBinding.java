/*
 * Fills a bookmark row holder's label and path text views by id from the row's view, and clears
 * them in unbind, which may run only once.
 */
package eu.lorvebex.sdn.explorer.ui.bookmarks;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.lorvebex.sdn.R;

public class BookmarksAdapter$BookmarksViewHolder_ViewBinding implements Unbinder {
    public BookmarksAdapter.BookmarksViewHolder target;

    public BookmarksAdapter$BookmarksViewHolder_ViewBinding(BookmarksAdapter.BookmarksViewHolder bookmarksViewHolder, View view) {
        this.target = bookmarksViewHolder;
        bookmarksViewHolder.label = (TextView) view.findViewById(R.id.label);
        bookmarksViewHolder.path = (TextView) view.findViewById(R.id.path);
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        BookmarksAdapter.BookmarksViewHolder bookmarksViewHolder = this.target;
        if (bookmarksViewHolder == null) {
            // A null target means unbind already ran, so a repeat call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        bookmarksViewHolder.label = null;
        bookmarksViewHolder.path = null;
    }
}
