/*
 * A component that hands out its presenter, with Self naming the implementing component type.
 */
package ui.mvp;

import app.mvp.Presenter;

public interface PresenterComponent<PresenterT extends BasePresenter<? extends Presenter.PresenterCallback, Self>, Self extends PresenterComponent<PresenterT, Self>> {
    PresenterT getPresenter();
}
