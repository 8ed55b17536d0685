package app.mvp;

/**
 * Creates the presenter of a view; a host calls it only when it holds no retained presenter yet.
 */
public interface PresenterFactory<PresenterT extends Presenter<?>> {

    /**
     * Builds a new presenter; the host keeps the result across recreation of its owner.
     */
    PresenterT createPresenter();
}
