package app.oneclick;

import component.InjectableComponent;
import eu.lorvebex.sdn.oneclick.OneClickFragment;
import ui.mvp.PresenterComponent;

/**
 * Hands the one-click screen its presenter.
 */
public final class OneClickComponent implements PresenterComponent<OneClickPresenter, OneClickComponent>, InjectableComponent<OneClickFragment> {
    public final OneClickPresenter presenter;

    public OneClickComponent(OneClickPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public OneClickPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(OneClickFragment fragment) {
        // Writes the fragment's field directly, so the screen holds the same presenter that
        // getPresenter returns.
        fragment.presenter = presenter;
    }
}
