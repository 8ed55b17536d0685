package app.navigation;

import component.InjectableComponent;
import eu.lorvebex.sdn.main.ui.navigation.NavigationFragment;
import ui.mvp.PresenterComponent;

/**
 * Holds the navigation drawer's presenter and hands it to the drawer's fragment.
 */
public final class NavComponent implements PresenterComponent<NavPresenter, NavComponent>, InjectableComponent<NavigationFragment> {
    public final NavPresenter presenter;

    public NavComponent(NavPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public NavPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(NavigationFragment fragment) {
        // Writes the fragment's field directly, so the fragment holds the same presenter that
        // getPresenter returns.
        fragment.presenter = presenter;
    }
}
