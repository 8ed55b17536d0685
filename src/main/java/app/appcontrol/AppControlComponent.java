package app.appcontrol;

import component.InjectableComponent;

import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;

import ui.mvp.PresenterComponent;

/**
 * Holds the app list's presenter and hands it to the fragment.
 */
public final class AppControlComponent implements PresenterComponent<AppControlPresenter, AppControlComponent>, InjectableComponent<AppControlFragment> {
    public final AppControlPresenter presenter;

    public AppControlComponent(AppControlPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AppControlPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(AppControlFragment fragment) {
        // Every bind hands over the same presenter instance this component holds.
        fragment.setPresenter(presenter);
    }
}
