package app.mvp;

/**
 * A presenter drives one view: the binder attaches the view while its owner is started and
 * detaches it when the owner stops; destroy runs once the retained presenter is dropped for good.
 */
public interface Presenter<ViewT extends Presenter.PresenterCallback> {

    /**
     * Called each time the owner starts, so it may run again after detachView.
     */
    void attachView(ViewT view);

    /**
     * After this the view must not be used until the next attachView.
     */
    void detachView();

    /**
     * Called once when the presenter is no longer retained; releases what it holds.
     */
    default void destroy() {
    }

    /**
     * Marker for the views a presenter drives.
     */
    interface PresenterCallback {
    }
}
