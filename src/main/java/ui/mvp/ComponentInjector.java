/*
 * Waits for a presenter to become available, then binds the stored injection target into that
 * presenter's component. The target is therefore injected by whichever component the presenter
 * holds. The target must be non-null at construction.
 */
package ui.mvp;

import component.InjectableComponent;

import app.mvp.Presenter;
import app.mvp.PresenterHost;

/**
 * Injects the component of an available presenter into the injection target.
 */
public final class ComponentInjector<
        TargetT extends ViewT,
        ViewT extends Presenter.PresenterCallback,
        PresenterT extends BasePresenter<ViewT, ComponentT>,
        ComponentT extends InjectableComponent<TargetT> & PresenterComponent<PresenterT, ComponentT>>
                        implements PresenterHost.PresenterCallback {

    public final TargetT injectionTarget;

    public ComponentInjector(TargetT injectionTarget) {
        checks.Preconditions.checkNotNull("injectionTarget", injectionTarget);
        this.injectionTarget = injectionTarget;
    }

    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        // Only BasePresenter instances are accepted, and any other presenter type makes this cast
        // throw a ClassCastException.
        BasePresenter basePresenter = (BasePresenter) presenter;
        checks.Preconditions.checkNotNull("presenter", basePresenter);
        //noinspection unchecked
        ComponentT c = (ComponentT) basePresenter.component;
        // A presenter whose component was never assigned fails here instead of reaching bind.
        if (c == null) {
            checks.Preconditions.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        c.bind(injectionTarget);
    }
}
