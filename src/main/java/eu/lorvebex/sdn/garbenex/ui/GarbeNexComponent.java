package eu.lorvebex.sdn.garbenex.ui;

import component.InjectableComponent;
import ui.mvp.PresenterComponent;

/**
 * Hands the system cleaner screen its presenter.
 */
public final class GarbeNexComponent implements PresenterComponent<GarbeNexPresenter, GarbeNexComponent>, InjectableComponent<GarbeNexFragment> {
    public final GarbeNexPresenter presenter;

    public GarbeNexComponent(GarbeNexPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public GarbeNexPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(GarbeNexFragment fragment) {
        // Every fragment bound by this component gets the same presenter instance.
        fragment.presenter = presenter;
    }
}
