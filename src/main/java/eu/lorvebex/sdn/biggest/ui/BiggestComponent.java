package eu.lorvebex.sdn.biggest.ui;

import component.InjectableComponent;

import ui.mvp.PresenterComponent;

/**
 * Holds the storage analyzer's presenter and hands it to the fragment.
 */
public final class BiggestComponent implements PresenterComponent<BiggestPresenter, BiggestComponent>, InjectableComponent<BiggestFragment> {
    public final BiggestPresenter presenter;

    public BiggestComponent(BiggestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BiggestPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(BiggestFragment fragment) {
        fragment.presenter = presenter;
    }
}
