/*
 * Presenter that, once a view attaches, subscribes to the setup controller's envelope stream, maps
 * each item through ListMapper(11) and passes the results to an IntroStepHandler bound to this
 * presenter.
 */
package setup3;

import billing.ListMapper;

import checks.Preconditions;


import app.mvp.Presenter;

import ui.mvp.BasePresenter;

import setup2.SetupController;

public final class SetupObservable extends BasePresenter {
    public static final int FLAG = 0;
    public final SetupController setupController;

    public interface SetupViewCallback extends Presenter.PresenterCallback {
    }

    public SetupObservable(SetupController setupController2) {
        Preconditions.checkNotNullParameter("setupController", setupController2);
        this.setupController = setupController2;
    }

    @Override
    public final void attachView(Presenter.PresenterCallback presenterCallback) {
        // The view must implement SetupViewCallback or the cast throws; the superclass attaches it
        // before the subscription starts.
        super.attachView((SetupViewCallback) presenterCallback);

        io.reactivex.rxjava3.core.Observable setupEnvelope = this.setupController.getSetupEnvelope();
        ListMapper mapper = new ListMapper(11);

        // A new subscription is made on every attachView call.
        subscribe(setupEnvelope.map(mapper), new IntroStepHandler(this));
    }
}
