package app.explorer;

import android.view.View;

import androidx.fragment.app.h0_2;

import app.bookmarks.Bookmark;
import app.dialog.DialogClickListener;
import adapters.ListAdapter2;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

/**
 * Long press on a bookmark offers removal; built-in bookmarks are excluded.
 */
public final class BookmarkLongClickListener implements SDMRecyclerView.OnItemLongClickListener {
    public final ExplorerFragment fragment;

    public BookmarkLongClickListener(ExplorerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(SDMRecyclerView recyclerView, View view, int position) {
        String tag = ExplorerFragment.TAG;
        ExplorerFragment fragment = this.fragment;
        ListAdapter2 bookmarksAdapter = fragment.bookmarksAdapter;
        Bookmark bookmark = (Bookmark) bookmarksAdapter.getItem(position);
        if (bookmark.builtIn) {
            // Returning false leaves the long press unconsumed, so built-in bookmarks never get
            // the remove dialog.
            return false;
        }
        h0_2 builder = new h0_2(fragment.A3());
        String label = bookmark.label;
        // The label is set both on the builder and on its wrapped dialog params so the title shows
        // it.
        builder.j = label;
        ((androidx.appcompat.app.d.a_2) builder.i).a.g = label;
        builder.u(R.string.button_remove, new DialogClickListener(9, fragment, bookmark));
        builder.r();
        builder.q();
        return true;
    }
}
