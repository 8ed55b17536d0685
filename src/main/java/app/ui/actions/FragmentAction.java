/*
 * Selection listener that, when a list's selection changes, reads the selected items from the
 * fragment's selector against its adapter and hands them to the fragment's presenter through
 * replaceSelection. The index given at construction decides which fragment class the fragment is
 * cast to: 0 biggest, 1 QuabeFen, 2 databases, 3 searcher, any other GarbeNex. Each branch does
 * the same steps on its own class, so the fragment's real type must match its index.
 */
package app.ui.actions;

import app.selection.AppListAdapter;
import app.selection.SelectionController;

import eu.lorvebex.sdn.biggest.ui.BiggestFragment;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenFragment;
import eu.lorvebex.sdn.databases.ui.DatabasesFragment;
import eu.lorvebex.sdn.searcher.ui.SearcherFragment;
import eu.lorvebex.sdn.garbenex.ui.GarbeNexFragment;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment;

public final class FragmentAction implements SelectionController.SelectionListener {
    /**
     * Fixed at construction; one instance always casts the fragment the same way.
     */
    public final int index;
    public final MAWorkerPresenterListFragment fragment;

    public FragmentAction(final MAWorkerPresenterListFragment fragment, final int n) {
        this.index = n;
        this.fragment = fragment;
    }

    @Override
    public final void onSelectionChanged() {
        final int index = this.index;
        final MAWorkerPresenterListFragment fragment = this.fragment;
        // Indices 0 to 3 map to specific fragments and anything else is treated as the system
        // cleaner, so an unknown index is not rejected but cast to GarbeNexFragment.
        switch (index) {
            default: {
                final GarbeNexFragment garbeNexFragment = (GarbeNexFragment)fragment;
                // The selected items are read from the selector at the moment of the change, not
                // kept between calls.
                garbeNexFragment.presenter.replaceSelection(garbeNexFragment.selector.getSelectedItems((AppListAdapter)garbeNexFragment.adapter));
                break;
            }
            case 3: {
                final SearcherFragment searcherFragment = (SearcherFragment)fragment;
                searcherFragment.presenter.replaceSelection(searcherFragment.selector.getSelectedItems((AppListAdapter)searcherFragment.adapter));
                break;
            }
            case 2: {
                final DatabasesFragment databasesFragment = (DatabasesFragment)fragment;
                databasesFragment.presenter.replaceSelection(databasesFragment.selector.getSelectedItems((AppListAdapter)databasesFragment.adapter));
                break;
            }
            case 1: {
                final QuabeFenFragment quabeFenFragment = (QuabeFenFragment)fragment;
                quabeFenFragment.presenter.replaceSelection(quabeFenFragment.selector.getSelectedItems((AppListAdapter)quabeFenFragment.adapter));
                break;
            }
            case 0: {
                final BiggestFragment biggestFragment = (BiggestFragment)fragment;
                biggestFragment.presenter.replaceSelection(biggestFragment.selector.getSelectedItems((AppListAdapter)biggestFragment.adapter));
                break;
            }
        }
    }
}
