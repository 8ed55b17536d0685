/*
 * Handles a long press on a row of the explorer's bookmark list. Built-in bookmarks are ignored.
 * Any other bookmark opens a confirm dialog showing its label, and the remove button is wired to a
 * DialogClickListener of kind 9 that holds the fragment and the bookmark.
 */
package app.explorer;

import android.view.View;

import app.dialog.TaskConfirmDialog;

import app.bookmarks.Bookmark;
import app.dialog.DialogClickListener;
import adapters.ListAdapter2;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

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
        // Returning false leaves the long press unconsumed, so built-in bookmarks get no remove
        // dialog.
        if (bookmark.builtIn) {
            return false;
        }
        TaskConfirmDialog builder = new TaskConfirmDialog(fragment.requireContext());
        String label = bookmark.label;
        builder.message = label;
        builder.builder.setMessage(label);
        builder.setPositiveButton(R.string.button_remove, new DialogClickListener(9, fragment, bookmark));
        builder.setDefaults();
        builder.show();
        // Returning true marks the long press as handled once the dialog is shown.
        return true;
    }
}
