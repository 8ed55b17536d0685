/*
 * Presenter callback that, once a presenter is available, uses the presenter's component to inject
 * into the target. It then passes the presenter on to the target if the target is itself a
 * presenter-host callback.
 */
package app.core;

import app.mvp.Presenter;
import app.mvp.PresenterHost;
import component.InjectableComponent;
import ui.mvp.BasePresenter;
import ui.mvp.PresenterComponent;

/**
 * Binds the component of the presenter to the target.
 */
public final class TargetBinder<
        TargetT extends ViewT,
        ViewT extends Presenter.PresenterCallback,
        PresenterT extends BasePresenter<ViewT, ComponentT>,
        ComponentT extends PresenterComponent<PresenterT, ComponentT> & InjectableComponent<TargetT>>
        implements PresenterHost.PresenterCallback {

    public final TargetT target;

    public TargetBinder(TargetT target) {
        this.target = target;
    }

    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        BasePresenter basePresenter = (BasePresenter) presenter;
        PresenterComponent component = basePresenter.component;
        // A presenter whose component is still null fails here with an uninitialized property
        // error instead of binding.
        if (component == null) {
            checks.Preconditions.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        //noinspection unchecked
        ((InjectableComponent<TargetT>) component).bind(target);
        // The target gets the callback only when it also implements
        // PresenterHost.PresenterCallback, which its type bound does not require.
        if (target instanceof PresenterHost.PresenterCallback) {
            ((PresenterHost.PresenterCallback) target).onPresenterAvailable(basePresenter);
        }
    }
}
