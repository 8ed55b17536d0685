package garriren;

import appcleanerui.GarriRenPresenter;
import component.InjectableComponent;
import ui.mvp.PresenterComponent;

/**
 * Hands the app cleaner's list screen its presenter.
 */
public final class GarriRenComponent implements PresenterComponent<GarriRenPresenter, GarriRenComponent>, InjectableComponent<GarriRenFragment> {
    /**
     * One presenter instance, shared by the component and the fragment it binds.
     */
    public final GarriRenPresenter presenter;

    public GarriRenComponent(GarriRenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public GarriRenPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(GarriRenFragment fragment) {
        // The fragment gets the same instance that getPresenter returns.
        fragment.presenter = presenter;
    }
}
