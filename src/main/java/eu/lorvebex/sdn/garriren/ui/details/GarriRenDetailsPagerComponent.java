package eu.lorvebex.sdn.garriren.ui.details;

import androidx.fragment.app.Fragment;

import accessibility.AccServiceController;
import app.core.RootManager;
import app.dialog.GarbeNexRunner;
import app.dialog.GarriRenDetailsFragment;
import component.InjectableComponent;
import detailspager.AppCleanerDetailsPresenter;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;
import upgrade.UpgradeControl;

/**
 * Hands the app cleaner's details pager its presenter and builds the presenter of each app's page.
 */
public final class GarriRenDetailsPagerComponent implements PresenterComponent<AppCleanerDetailsPresenter, GarriRenDetailsPagerComponent>,
        InjectableComponent<GarriRenDetailsPagerActivity>, FragmentFactory<Fragment> {
    public final AppCleanerDetailsPresenter presenter;
    public final SDMServiceControl serviceControl;
    public final ExclusionManager exclusionManager;
    public final AccServiceController accServiceController;
    public final RootManager rootManager;
    public final UpgradeControl upgradeControl;

    public GarriRenDetailsPagerComponent(SDMServiceControl serviceControl, ExclusionManager exclusionManager, AccServiceController accServiceController, RootManager rootManager, UpgradeControl upgradeControl) {
        this.serviceControl = serviceControl;
        this.exclusionManager = exclusionManager;
        this.accServiceController = accServiceController;
        this.rootManager = rootManager;
        this.upgradeControl = upgradeControl;
        // One presenter for the whole pager, built from serviceControl alone. The other services
        // are kept for the page runners.
        this.presenter = new AppCleanerDetailsPresenter(serviceControl);
    }

    @Override
    public AppCleanerDetailsPresenter getPresenter() {
        return presenter;
    }

    /**
     * Makes this component the activity's fragment factory, so its pages get their components from
     * create().
     */
    @Override
    public void bind(GarriRenDetailsPagerActivity activity) {
        activity.presenter = presenter;
        activity.fragmentFactory = this;
    }

    /**
     * Every details page gets a fresh runner. A fragment of any other type throws
     * IllegalArgumentException.
     */
    @Override
    public PresenterComponent<?, ?> create(Fragment fragment) {
        if (fragment instanceof GarriRenDetailsFragment) {
            return new GarbeNexRunner.Component(new GarbeNexRunner(serviceControl, exclusionManager, accServiceController, rootManager, upgradeControl));
        }
        throw new IllegalArgumentException("No component for " + fragment);
    }
}
