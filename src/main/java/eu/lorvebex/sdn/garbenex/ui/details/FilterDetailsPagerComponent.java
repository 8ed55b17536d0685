package eu.lorvebex.sdn.garbenex.ui.details;

import androidx.fragment.app.Fragment;

import component.InjectableComponent;
import cylavio.FilterDetailsComponent;
import cylavio.FilterDetailsPresenter;
import cylavio.GarbeNexDetailsFragment;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import garbenex.filter2.FilterSelectionAdapter;
import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;

/**
 * Hands the filter details pager its presenter and builds the presenter of each filter's page.
 */
public final class FilterDetailsPagerComponent implements PresenterComponent<FilterSelectionAdapter, FilterDetailsPagerComponent>,
        InjectableComponent<FilterDetailsPagerActivity>, FragmentFactory<Fragment> {
    public final FilterSelectionAdapter presenter;
    public final SDMServiceControl serviceControl;
    public final ExclusionManager exclusionManager;

    public FilterDetailsPagerComponent(SDMServiceControl serviceControl, ExclusionManager exclusionManager) {
        this.serviceControl = serviceControl;
        this.exclusionManager = exclusionManager;
        // One presenter per component, built with the service control and shared by every activity
        // bound to it.
        this.presenter = new FilterSelectionAdapter(serviceControl);
    }

    @Override
    public FilterSelectionAdapter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(FilterDetailsPagerActivity activity) {
        activity.presenter = presenter;
        // The activity asks this component for the components of its page fragments.
        activity.fragmentComponentSource = this;
    }

    @Override
    public PresenterComponent<?, ?> create(Fragment fragment) {
        // Each details fragment gets its own new presenter and component, built on the shared
        // service control and exclusion manager.
        if (fragment instanceof GarbeNexDetailsFragment) {
            return new FilterDetailsComponent(new FilterDetailsPresenter(serviceControl, exclusionManager));
        }
        // Any other fragment type is refused.
        throw new IllegalArgumentException("No component for " + fragment);
    }
}
