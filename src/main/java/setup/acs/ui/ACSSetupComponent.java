package setup.acs.ui;

import component.InjectableComponent;
import eu.lorvebex.sdn.setup.modules.acs.ui.ACSSetupFragment;
import ui.mvp.PresenterComponent;

/**
 * Hands the accessibility setup step its presenter.
 */
public final class ACSSetupComponent implements PresenterComponent<ACSSetupPresenter, ACSSetupComponent>, InjectableComponent<ACSSetupFragment> {
    public final ACSSetupPresenter presenter;

    public ACSSetupComponent(ACSSetupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ACSSetupPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(ACSSetupFragment fragment) {
        // The fragment gets the same presenter that getPresenter returns, by direct field
        // assignment.
        fragment.presenter = presenter;
    }
}
