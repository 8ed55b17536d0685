/*
 * Presents worker state for the app details screen, working with AppScanResult data from the
 * service control. When a view is attached, it opens one subscription to the worker's updates. The
 * dispatch and mapping steps run on an IO thread, and the results reach their handlers on the main
 * thread. Attaching with no view disposes that subscription.
 */
package eu.lorvebex.sdn.appcontrol.ui.details;

import appcontrol.AppScanResult;

import app.rx.callbacks.CallbackAdapter;
import app.service.RxDispatcher;
import app.ui.callbacks.DetailsConsumer;

import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.WorkerPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AppObjectPresenter extends WorkerPresenter<AppScanResult, AppObjectPresenter.AppObjectView, AppObjectComponent> {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Source of the TargetInfos for the app being shown; through the factory this is the details
     * activity.
     */
    public final TargetInfos.HasTargetInfos targetInfosProvider;
    // Starts out disposed so the first attached view subscribes.
    public Disposable disposable = EmptyDisposable.INSTANCE;

    public AppObjectPresenter(SDMServiceControl core, TargetInfos.HasTargetInfos targetInfosProvider) {
        super(core, AppScanResult.class);
        this.targetInfosProvider = targetInfosProvider;
    }

    @Override public final void attachView(AppObjectView view) {
        super.attachView(view);

        // Subscribes only if a view is attached and no live subscription is open; attaching without
        // a view disposes any subscription, so updates stop.
        if (this.view != null && disposable.isDisposed()) {
            // Everything up to observeOn, including the doOnNext step, runs on an IO thread. The
            // two subscribe handlers run on the main thread, and completion is ignored.
            disposable = observeWorker()
                    .flatMap(new RxDispatcher(13))
                    .subscribeOn(Schedulers.io())
                    .map(new CallbackAdapter(6, this))
                    .doOnNext(new DetailsConsumer(this, 0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new DetailsConsumer(this, 1),
                            new DetailsConsumer(this, 2),
                            Functions.EMPTY_ACTION);
        } else if (this.view == null) {
            disposable.dispose();
        }
    }

    public interface AppObjectView extends WorkerPresenter.PresenterView {
        void showMainDetails();

        void onAppUninstalled();
    }
}
