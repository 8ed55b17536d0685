package eu.lorvebex.sdn.garbenex.ui.filter;

import androidx.fragment.app.Fragment;

import app.core.RootManager;
import component.InjectableComponent;
import eu.lorvebex.sdn.garbenex.ui.filter.stock.StockFilterComponent;
import eu.lorvebex.sdn.garbenex.ui.filter.stock.StockFilterFragment;
import eu.lorvebex.sdn.garbenex.ui.filter.user.UserFilterComponent;
import eu.lorvebex.sdn.garbenex.ui.filter.user.UserFilterFragment;
import filter.user.FilterEditorPresenter;
import filterlist.FilterPresenter;
import garbenex.filter.FilterManager;
import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;

/**
 * The filter manager activity's component: it builds the presenters of the stock and user filter
 * tabs.
 */
public final class FilterManagerComponent implements PresenterComponent<FilterManagerPresenter, FilterManagerComponent>,
        InjectableComponent<FilterManagerActivity>, FragmentFactory<Fragment> {
    /**
     * The presenter is made once with the component. bind does not hand it to the activity.
     */
    public final FilterManagerPresenter presenter = new FilterManagerPresenter();
    public final FilterManager filterManager;
    public final RootManager rootManager;

    public FilterManagerComponent(FilterManager filterManager, RootManager rootManager) {
        this.filterManager = filterManager;
        this.rootManager = rootManager;
    }

    @Override
    public FilterManagerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(FilterManagerActivity activity) {
        // Only the fragment factory is set here; the activity gets no presenter through bind.
        activity.fragmentComponentSource = this;
    }

    @Override
    public PresenterComponent<?, ?> create(Fragment fragment) {
        // Both tabs get a new presenter each time and share one filter manager. Only the user
        // tab's editor also gets the root manager.
        if (fragment instanceof StockFilterFragment) {
            return new StockFilterComponent(new FilterPresenter(filterManager));
        } else if (fragment instanceof UserFilterFragment) {
            return new UserFilterComponent(new FilterEditorPresenter(filterManager, rootManager));
        }
        // Any fragment other than the two filter tabs is refused.
        throw new IllegalArgumentException("No component for " + fragment);
    }
}
