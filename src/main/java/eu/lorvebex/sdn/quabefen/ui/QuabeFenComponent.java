package eu.lorvebex.sdn.quabefen.ui;

import component.InjectableComponent;
import ui.mvp.PresenterComponent;

/**
 * Hands the corpse finder screen its presenter.
 */
public final class QuabeFenComponent implements PresenterComponent<QuabeFenPresenter, QuabeFenComponent>, InjectableComponent<QuabeFenFragment> {
    public final QuabeFenPresenter presenter;

    public QuabeFenComponent(QuabeFenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public QuabeFenPresenter getPresenter() {
        return presenter;
    }

    /**
     * Every bound fragment gets the same presenter instance that getPresenter returns.
     */
    @Override
    public void bind(QuabeFenFragment fragment) {
        fragment.presenter = presenter;
    }
}
