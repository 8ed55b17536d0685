package setup4;

import app.mvp.Presenter;

import app.shortcut.WidgetRxHandler;

import billing.ListMapper;

import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.p_2;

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

    /**
     * Each bind subscribes to the setup envelope, filtered and then mapped. KitKatIssueStepHandler
     * gets the mapped values.
     */
    @Override
    public final void bind(Presenter.PresenterCallback t) {
        super.bind((SetupView) t);

        io.reactivex.rxjava3.subjects.a_2 envelope = this.setupController.getSetupEnvelope();
        // The numeric arguments select which behavior these shared handler classes use, so
        // changing them changes the pipeline.
        WidgetRxHandler filter = new WidgetRxHandler(14);
        p_2 observable = new p_2<>(envelope, filter);
        ListMapper mapper = new ListMapper(12);

        subscribe(new h0_2<>(observable, mapper), new KitKatIssueStepHandler(this));
    }
}
