/*
 * Setup screen presenter that subscribes to the setup controller's envelope stream on attach. It
 * keeps the items that pass a WidgetRxHandler filter, maps them with a ListMapper and hands each
 * to a KitKatIssueStepHandler bound to this presenter.
 */
package setup4;

import app.mvp.Presenter;

import app.shortcut.WidgetRxHandler;

import billing.ListMapper;

import io.reactivex.rxjava3.core.Observable;

import ui.mvp.BasePresenter;

import setup.kitkat.KitKatIssueStepProvider;

import setup2.SetupController;

public final class SetupPresenter extends BasePresenter {

    public final SetupController setupController;
    public final KitKatIssueStepProvider module;
    public static final int defaultMode = 0;

    public interface SetupView extends Presenter.PresenterCallback {
        void showTitle(String titleRes);

        void setBusy(boolean busy);
    }


    public SetupPresenter(SetupController setupController, KitKatIssueStepProvider module) {
        super();

        this.setupController = setupController;
        this.module = module;
    }

    @Override
    public final void attachView(Presenter.PresenterCallback t) {
        // The cast requires the view to be a SetupView; any other callback type throws
        // ClassCastException.
        super.attachView((SetupView) t);

        Observable envelope = this.setupController.getSetupEnvelope();
        WidgetRxHandler filter = new WidgetRxHandler(14);
        Observable observable = envelope.filter(filter);
        ListMapper mapper = new ListMapper(12);

        // Each attach registers a new subscription through the base class subscribe helper.
        subscribe(observable.map(mapper), new KitKatIssueStepHandler(this));
    }
}
