/*
 * Drives the setup screen. When a view attaches, it subscribes to the setup controller's envelope
 * stream, which is first filtered and then mapped by helper objects. Each result goes to a
 * SetupStateConsumer built around this presenter.
 */
package setup;

import android.content.Context;

import app.mvp.Presenter;
import app.shortcut.WidgetRxHandler;
import billing.ListMapper;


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
    public final void attachView(Presenter.PresenterCallback presenterCallback) {
        // Attached views must implement SetupCallback; any other callback fails this cast with a
        // ClassCastException.
        super.attachView((SetupCallback) presenterCallback);
        // The subscription is made on every attach, after the view has been attached.
        subscribe(this.setupController.getSetupEnvelope().filter(new WidgetRxHandler(23)).map(new ListMapper(18)), new SetupStateConsumer(this));
    }
}
