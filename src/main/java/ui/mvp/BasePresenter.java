package ui.mvp;

import ed.f_2;

import pd.Function1;

import app.mvp.Presenter;

/**
 * Base for presenters: holds the attached view and the component that injects it; the view stays
 * set after detachView, so null checks only cover the never-attached case.
 */
public abstract class BasePresenter<ViewT extends Presenter.PresenterCallback, ComponentT extends PresenterComponent<?, ?>> implements Presenter<ViewT> {

    public ViewT view;
    public ComponentT component;

    @Override
    public void attachView(ViewT view) {
        this.view = view;
    }

    @Override
    public void detachView() {
    }

    /**
     * Runs the action only when a view has been attached; otherwise it is silently skipped.
     */
    public final void whenViewAttached(ViewAction<ViewT> action) {
        if (view != null) {
            action.apply2(view);
        }
    }

    /**
     * Same as whenViewAttached but takes a Function1, whose result is ignored.
     */
    public final void withView(Function1<? super ViewT, f_2> action) {
        if (view != null) {
            action.c(view);
        }
    }

    /**
     * Interface representing the method of applying an action to a ViewT.
     *
     * @param <T> type of the callback
     * @see #whenViewAttached(BasePresenter.ViewAction)
     */
    @FunctionalInterface
    public interface ViewAction<T extends Presenter.PresenterCallback> {

        void apply2(T callback);
    }
}
