package app.mvp;

/**
 * Told by a presenter host when its presenter is ready to be used, whether new or retained.
 */
public interface RetainerCallback {

    /**
     * Also called with a retained presenter, so it can run more than once for the same presenter.
     */
    void onPresenterReady(Presenter<?> presenter);
}
