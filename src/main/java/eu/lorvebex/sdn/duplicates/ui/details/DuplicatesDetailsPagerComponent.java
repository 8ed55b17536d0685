package eu.lorvebex.sdn.duplicates.ui.details;

import androidx.fragment.app.Fragment;

import app.selection2.SelectionFilter;
import component.InjectableComponent;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetComponent;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetFragment;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;

/**
 * Hands the clone set pager its presenter and builds the presenter of each clone set's page.
 */
public final class DuplicatesDetailsPagerComponent implements PresenterComponent<SelectionFilter, DuplicatesDetailsPagerComponent>, InjectableComponent<DuplicatesDetailsPagerActivity>, FragmentFactory<Fragment> {
    public final SelectionFilter presenter;
    public final SDMServiceControl serviceControl;
    public final ExclusionManager exclusionManager;

    public DuplicatesDetailsPagerComponent(SDMServiceControl serviceControl, ExclusionManager exclusionManager) {
        this.serviceControl = serviceControl;
        this.exclusionManager = exclusionManager;
        // The pager's presenter and every page presenter use the same service control.
        this.presenter = new SelectionFilter(serviceControl);
    }

    @Override
    public SelectionFilter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(DuplicatesDetailsPagerActivity activity) {
        activity.presenter = presenter;
        // The activity builds its pages' components through this component.
        activity.fragmentFactory = this;
    }

    @Override
    public PresenterComponent<?, ?> create(Fragment fragment) {
        if (fragment instanceof CloneSetFragment) {
            return new CloneSetComponent(new CloneSetPresenter(serviceControl, exclusionManager));
        }
        throw new IllegalArgumentException("No component for " + fragment);
    }
}
