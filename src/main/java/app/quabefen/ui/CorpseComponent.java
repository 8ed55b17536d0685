package app.quabefen.ui;

import component.InjectableComponent;
import ui.mvp.PresenterComponent;

/**
 * Hands a corpse's details page its presenter.
 */
public final class CorpseComponent implements PresenterComponent<CorpsePresenter, CorpseComponent>, InjectableComponent<QuabeFenFragment> {
    public final CorpsePresenter presenter;

    public CorpseComponent(CorpsePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public CorpsePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(QuabeFenFragment fragment) {
        // The fragment receives the same presenter instance this component holds.
        fragment.presenter = presenter;
    }
}
