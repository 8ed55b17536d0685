package setup;

import android.content.Context;

import app.mvp.Presenter;
import app.shortcut.WidgetRxHandler;
import billing.ListMapper;

import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.p_2;

import setup2.SetupController;

import ui.mvp.BasePresenter;

public final class SetupPresenter extends BasePresenter {
    public static final int MODE_DEFAULT = 0;
    public final Context context;
    public final SetupController setupController;
    public long versionCode = 40300;

    public interface SetupCallback extends Presenter.PresenterCallback {
        void onRequirementChanged(String code, String label, boolean flag);
    }

    public SetupPresenter(Context context, SetupController setupController) {
        this.context = context;
        this.setupController = setupController;
    }

    @Override
    public final void attach(Presenter.PresenterCallback presenterCallback) {
        // The callback must be a SetupCallback, otherwise the cast throws.
        super.attach((SetupCallback) presenterCallback);
        // Subscribes to the controller's setup stream, mapped in two stages, and hands each result
        // to SetupStateConsumer for this presenter.
        subscribe(new h0_2(new p_2(this.setupController.getSetupEnvelope(), new WidgetRxHandler(23)), new ListMapper(18)), new SetupStateConsumer(this));
    }
}
