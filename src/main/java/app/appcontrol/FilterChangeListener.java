/*
 * Connects the filter box and the search view of the app list screen to its presenter. A filter
 * change replaces the selected filters and reloads the list, and closing the search view clears
 * the search query.
 */
package app.appcontrol;

import androidx.appcompat.widget.SearchView;

import checks.Preconditions;

import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;
import eu.lorvebex.sdn.ui.FilterBox;

import java.util.HashSet;

public final class FilterChangeListener implements FilterBox.FilterCallback<FilterType>, SearchView.OnCloseListener {
    public final AppControlFragment fragment;

    public FilterChangeListener(AppControlFragment appControlFragment) {
        this.fragment = appControlFragment;
    }

    @Override
    public final void onFilterChanged(HashSet<FilterType> hashSet) {
        int i = AppControlFragment.DEFAULT_FLAG;
        AppControlFragment appControlFragment = this.fragment;
        Preconditions.checkNotNullParameter("this$0", appControlFragment);
        AppControlPresenter presenter = appControlFragment.getPresenter();
        Preconditions.checkNotNullExpressionValue("filterkeys", hashSet);
        HashSet<FilterType> hashSet2 = presenter.selectedFilters;
        // The presenter's own set is cleared and refilled rather than replaced, so the list
        // filter, which reads presenter.selectedFilters, sees the new choice.
        hashSet2.clear();
        hashSet2.addAll(hashSet);
        presenter.loadSubscription.dispose();
        presenter.subscribeItems();
    }

    /**
     * Closing the search view clears the query, so the whole list shows again; the view then
     * collapses as usual.
     */
    @Override
    public final boolean onClose() {
        this.fragment.getPresenter().searchQueryPub.onNext("");
        return false;
    }
}
