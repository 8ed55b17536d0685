package eu.lorvebex.sdn.appcontrol.ui.details.main;

import app.details.cards.DetailsPresenter;

import component.InjectableComponent;

import ui.mvp.PresenterComponent;

/**
 * Holds the card screen's presenter and hands it to the fragment.
 */
public final class MainDetailsComponent implements PresenterComponent<DetailsPresenter, MainDetailsComponent>, InjectableComponent<MainDetailsFragment> {
    public final DetailsPresenter presenter;

    /**
     * Every bind hands the same presenter to the fragment, not a new one.
     */
    public MainDetailsComponent(DetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public DetailsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(MainDetailsFragment fragment) {
        fragment.presenter = presenter;
    }
}
