package app.feedback;

import app.mvp.Presenter;
import ui.mvp.BasePresenter;
import ui.mvp.PresenterComponent;

/**
 * The feedback screen's presenter: it keeps whether the report is a bug or a feature request and
 * shows it on the view, also on a view that is attached later.
 */
public final class FeedbackPresenter extends BasePresenter<FeedbackPresenter.FeedbackView, PresenterComponent<?, ?>> {
    /**
     * A new presenter reports a bug until the type is changed.
     */
    public Type type = Type.BUG;

    @Override
    public void attachView(FeedbackView view) {
        super.attachView(view);
        // A view attached after the type was set still shows it; a null view gets nothing.
        if (view != null) view.showType(type);
    }

    public enum Type {
        BUG, REQUEST
    }

    public interface FeedbackView extends Presenter.PresenterCallback {
        void showType(Type type);
    }
}
