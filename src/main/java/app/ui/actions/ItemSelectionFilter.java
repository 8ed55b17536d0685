/*
 * Decides whether a list position may be selected. With index 0 on the biggest screen, only
 * directory entries qualify. Any other index treats the fragment as a clone-set view: it builds
 * the current selection and asks the duplicates worker whether the tapped item can be deleted with
 * it. If it can, the position is refused and a DismissListener for the item is queued on the view;
 * if not, the position is selectable.
 */
package app.ui.actions;

import app.selection.AppListAdapter;
import app.selection.SelectionController;

import biggest.DirectoryItem;
import biggest.FileItem;

import duplicates.DuplicatesWorker;
import duplicates.HashedFile;

import eu.lorvebex.sdn.biggest.ui.BiggestAdapter;
import eu.lorvebex.sdn.biggest.ui.BiggestFragment;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetAdapter;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetFragment;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter;
import eu.lorvebex.sdn.ui.mvp.WorkerPresenterListFragment;

import helpers.SelectionCollector;
import ui.mvp.BasePresenter;

import java.util.ArrayList;

public final class ItemSelectionFilter implements SelectionController.PositionFilter {
    public final int index;
    public final WorkerPresenterListFragment fragment;

    public ItemSelectionFilter(final WorkerPresenterListFragment fragment, final int n) {
        this.index = n;
        this.fragment = fragment;
    }

    @Override
    public final boolean isSelectable(final int n) {
        final int index = this.index;
        final WorkerPresenterListFragment fragment = this.fragment;
        switch (index) {
            case 0: {
                final FileItem item = ((BiggestAdapter)((BiggestFragment)fragment).adapter).getItem(n);
                // getClass throws on a null item, so a missing entry fails here rather than
                // reading as not a directory.
                item.getClass();
                return item instanceof DirectoryItem;
            }
            default: {
                final CloneSetFragment cloneSetFragment = (CloneSetFragment)fragment;
                final AppListAdapter appListAdapter = (AppListAdapter)cloneSetFragment.adapter;
                // Collects what is selected now from the adapter and selector, which canDelete
                // weighs together with the tapped item.
                final SelectionCollector query = new SelectionCollector(9, appListAdapter, cloneSetFragment.selector);
                final CloneSetPresenter presenter = cloneSetFragment.presenter;
                final HashedFile item2 = ((CloneSetAdapter)cloneSetFragment.adapter).getItem(n);
                final ArrayList selected = query.collect();
                final boolean b2 = !((DuplicatesWorker)presenter.getWorkerBinding().getWorker()).canDelete(item2, selected);
                // Deletion allowed means b2 is false: the listener is queued to run once the view
                // is attached, and the position is refused.
                if (!b2) {
                    presenter.whenViewAttached((BasePresenter.ViewAction) new DismissListener(12, item2));
                }
                return b2;
            }
        }
    }
}
