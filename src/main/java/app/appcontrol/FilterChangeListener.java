package app.appcontrol;

import androidx.appcompat.widget.SearchView;

import app.util.Preconditions;

import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;
import eu.lorvebex.sdn.ui.FilterBox;

import java.util.HashSet;

/**
 * Applies a filter box selection to the presenter and reloads the list.
 */
public final class FilterChangeListener implements FilterBox.FilterCallback, SearchView.k_2 {
    public final AppControlFragment fragment;

    public FilterChangeListener(AppControlFragment appControlFragment) {
        this.fragment = appControlFragment;
    }

    @Override
    public final void onFilterChanged(HashSet hashSet) {
        int i = AppControlFragment.DEFAULT_FLAG;
        AppControlFragment appControlFragment = this.fragment;
        Preconditions.f("this$0", appControlFragment);
        AppControlPresenter presenter = appControlFragment.getPresenter();
        Preconditions.e("filterkeys", hashSet);
        HashSet<FilterType> hashSet2 = presenter.selectedFilters;
        // The selection is replaced, not merged, so an empty set clears every filter.
        hashSet2.clear();
        hashSet2.addAll(hashSet);
        // The running load is disposed before subscribing again, so two loads never overlap.
        presenter.loadSubscription.g();
        presenter.subscribeItems();
    }
}
