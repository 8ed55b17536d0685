/*
 * Presenter for the manage-storage setup step. When a view attaches, it listens to the setup
 * controller's envelope stream, filters and maps it, and hands each item to
 * ManageStorageViewBinder. The binder updates the view and may post a step update back to the
 * controller. ManageStorageFactory wraps a function from old to new ManageStorageStep as a
 * SetupController.StepUpdate for the MANAGE_STORAGE step type. The view interface is what the
 * click listener and binder drive: opening app settings, showing the granted state and toggling
 * the grant button.
 */
package app.setup4;

import android.content.Context;
import android.net.Uri;

import billing.ListMapper;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableFilter;
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;

import app.mvp.Presenter;

import checks.Preconditions;

import ui.mvp.BasePresenter;

import setup2.SetupController;
import setup2.SetupStep;

import setup.managestorage.ManageStorageModule;
import setup.managestorage.ManageStorageStep;

import app.shortcut.WidgetRxHandler;

public final class ManageStoragePresenter extends BasePresenter {
    public static final int DEFAULT_INDEX = 0;
    public final Context context;
    public final ManageStorageModule module;
    public final SetupController setupController;

    public static final class ManageStorageFactory extends SetupController.StepUpdate<ManageStorageStep> {
        public ManageStorageFactory(Function1<? super ManageStorageStep, ManageStorageStep> function1) {
            super(SetupStep.StepType.MANAGE_STORAGE, function1);
        }
    }

    public interface ManageStorageView extends Presenter.PresenterCallback {
        void showAppSettings(Uri uri);

        void setPermissionGranted(boolean granted);

        void setGrantButtonVisible(boolean visible);
    }

    public ManageStoragePresenter(Context context, SetupController setupController, ManageStorageModule manageStorageModule) {
        Preconditions.checkParameterIsNotNull("context", context);
        Preconditions.checkParameterIsNotNull("setupController", setupController);
        Preconditions.checkParameterIsNotNull("module", manageStorageModule);
        this.context = context;
        this.setupController = setupController;
        this.module = manageStorageModule;
    }

    @Override
    public final void attachView(Presenter.PresenterCallback presenterCallback) {
        // The cast makes attaching any callback that is not a ManageStorageView fail at once.
        super.attachView((ManageStorageView) presenterCallback);
        Observable setupEnvelope = this.setupController.getSetupEnvelope();
        WidgetRxHandler widgetRxHandler = new WidgetRxHandler(16);
        ObservableFilter filtered = new ObservableFilter<>(setupEnvelope, widgetRxHandler);
        ListMapper listMapper = new ListMapper(14);
        // The binder reads each mapped value as a BasePresenter.Result whose data is a Pair with
        // the current ManageStorageStep as its second element.
        subscribe(new ObservableMap<>(filtered, listMapper), new ManageStorageViewBinder(this));
    }
}
