/*
 * A single RxJava Consumer whose mode field chooses how an emitted value is applied to an app
 * details presenter. Mode 0 starts a details task for an app object, mode 1 asks the presenter to
 * show the main details, and any other mode treats the value as an error and tells the view the
 * app is uninstalled.
 */
package app.ui.callbacks;

import apps.AppObject;

import app.installer.ExtendedInfos;
import app.mvp.Presenter;

import eu.lorvebex.sdn.appcontrol.core.modules.DetailsTask;
import eu.lorvebex.sdn.appcontrol.ui.details.AppObjectPresenter;

import io.reactivex.rxjava3.functions.Consumer;

public final class DetailsConsumer implements Consumer {
    /**
     * Chooses the branch in accept and also decides what type the emitted object is cast to, so a
     * wrong pairing throws ClassCastException.
     */
    public final int mode;
    public final AppObjectPresenter presenter;

    public DetailsConsumer(AppObjectPresenter appObjectPresenter, int mode) {
        this.mode = mode;
        this.presenter = appObjectPresenter;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        AppObjectPresenter appObjectPresenter = this.presenter;
        switch (i) {
            case 0:
                AppObject appObject = (AppObject) obj;
                appObjectPresenter.getClass();
                // The details task is started only when ExtendedInfos is still missing, so an app
                // object that already has them is not loaded again.
                if (appObject.getInfo(ExtendedInfos.class) == null) {
                    appObjectPresenter.runTask(new DetailsTask(appObject));
                }
                break;
            case 1:
                AppObject appObject2 = (AppObject) obj;
                appObjectPresenter.getClass();
                // ExplorerCallbacks mode 0 is a view action that calls showMainDetails on the app
                // object view.
                appObjectPresenter.track(new ExplorerCallbacks(0));
                break;
            default:
                Throwable th = (Throwable) obj;
                appObjectPresenter.getClass();
                Presenter.PresenterCallback view = appObjectPresenter.view;
                // The view is null while detached, and in that case the error is dropped without
                // any notice.
                if (view != null) {
                    ((AppObjectPresenter.AppObjectView) view).onAppUninstalled();
                    break;
                }
                break;
        }
    }
}
