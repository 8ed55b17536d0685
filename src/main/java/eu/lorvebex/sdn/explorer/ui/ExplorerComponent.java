package eu.lorvebex.sdn.explorer.ui;

import app.explorer.ExplorerPresenter;

import component.InjectableComponent;

import ui.mvp.PresenterComponent;

/**
 * Holds the explorer's presenter and hands it to the fragment.
 */
public final class ExplorerComponent implements PresenterComponent<ExplorerPresenter, ExplorerComponent>, InjectableComponent<ExplorerFragment> {
    public final ExplorerPresenter presenter;

    /**
     * The same instance is returned by getPresenter and handed to the fragment in bind.
     */
    public ExplorerComponent(ExplorerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ExplorerPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(ExplorerFragment fragment) {
        fragment.presenter = presenter;
    }
}
