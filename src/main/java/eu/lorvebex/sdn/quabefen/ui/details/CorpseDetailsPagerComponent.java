package eu.lorvebex.sdn.quabefen.ui.details;

import androidx.fragment.app.Fragment;

import app.quabefen.ui.CorpseComponent;
import app.quabefen.ui.CorpsePresenter;
import app.quabefen.ui.QuabeFenFragment;

import component.InjectableComponent;

import corpsedetails.CorpseDetailsPresenter;

import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;

/**
 * Hands the corpse details pager its presenter and builds the presenter of each corpse's page.
 */
public final class CorpseDetailsPagerComponent implements PresenterComponent<CorpseDetailsPresenter, CorpseDetailsPagerComponent>,
        InjectableComponent<CorpseDetailsPagerActivity>, FragmentFactory<Fragment> {
    public final CorpseDetailsPresenter presenter;
    public final SDMServiceControl serviceControl;
    public final ExclusionManager exclusionManager;

    public CorpseDetailsPagerComponent(SDMServiceControl serviceControl, ExclusionManager exclusionManager) {
        this.serviceControl = serviceControl;
        this.exclusionManager = exclusionManager;
        // One presenter for the whole pager, built once and shared by the activity and
        // getPresenter.
        this.presenter = new CorpseDetailsPresenter(serviceControl);
    }

    @Override
    public CorpseDetailsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(CorpseDetailsPagerActivity activity) {
        activity.presenter = presenter;
        // The activity asks this component for the components of its pages.
        activity.fragmentFactory = this;
    }

    @Override
    public PresenterComponent<?, ?> create(Fragment fragment) {
        // Each page gets a fresh presenter sharing this component's service control and exclusion
        // manager; any other fragment throws IllegalArgumentException.
        if (fragment instanceof QuabeFenFragment) {
            return new CorpseComponent(new CorpsePresenter(serviceControl, exclusionManager));
        }
        throw new IllegalArgumentException("No component for " + fragment);
    }
}
