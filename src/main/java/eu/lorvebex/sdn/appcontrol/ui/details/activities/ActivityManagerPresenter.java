package eu.lorvebex.sdn.appcontrol.ui.details.activities;

import android.content.pm.ActivityInfo;

import app.dispatch2.MultiTask;
import app.rx.callbacks.CallbackAdapter;
import app.service.RxDispatcher;
import app.ui.callbacks.ExplorerCallbacks;

import appcontrol.AppScanResult;

import apps.AppObject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.modules.activities.ShortcutTask;
import eu.lorvebex.sdn.appcontrol.ui.details.TargetInfos;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.WorkerPresenter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.List;

import listeners.ItemsConsumer;

import upgrade.Upgrade;
import upgrade.UpgradeControl;

/**
 * Lists the exported activities of the app the details screen shows; opening one or adding a
 * launcher shortcut for it needs the quick access upgrade.
 */
public final class ActivityManagerPresenter extends WorkerPresenter<AppScanResult, ActivityManagerPresenter.ActivityManagerView, ActivityManagerComponent> {
    public static final String TAG = App.logTag("AppControl", "ActivityManager", "Presenter");

    public final TargetInfos.HasTargetInfos targetInfos;
    public final UpgradeControl upgradeControl;
    public AppObject appObject;
    /**
     * Starts as an empty disposable so the first dispose in attachView is harmless.
     */
    public Disposable activitiesDisposable = EmptyDisposable.INSTANCE;

    public ActivityManagerPresenter(SDMServiceControl serviceControl, TargetInfos.HasTargetInfos targetInfos, UpgradeControl upgradeControl) {
        super(serviceControl, AppScanResult.class);
        this.targetInfos = targetInfos;
        this.upgradeControl = upgradeControl;
    }

    @Override
    public void attachView(ActivityManagerView view) {
        super.attachView(view);
        // The old subscription is dropped first, so a reattach never leaves two streams. A null
        // view only disposes.
        activitiesDisposable.dispose();
        if (view != null) {
            activitiesDisposable = observeWorker()
                    .flatMap(new RxDispatcher(14))
                    .map(new CallbackAdapter(7, this))
                    .doOnNext(new ItemsConsumer(this, 0))
                    .map(new RxDispatcher(15))
                    .subscribe(new ItemsConsumer(this, 1), new ExplorerCallbacks(3), Functions.EMPTY_ACTION);
        }
    }

    public void openActivity(ActivityInfo activityInfo) {
        // The upgrade is checked on every tap, so buying it works without reattaching. Opening
        // goes through the view, which starts the activity.
        if (upgradeControl.hasUpgrade(Upgrade.QUICKACCESS)) whenViewAttached(new MultiTask(0, activityInfo));
        else whenViewAttached(new ExplorerCallbacks(1));
    }

    public void createShortcut(ActivityInfo activityInfo) {
        // The shortcut runs as a worker task and needs no view.
        if (upgradeControl.hasUpgrade(Upgrade.QUICKACCESS)) runTask(new ShortcutTask(appObject, activityInfo));
        else whenViewAttached(new ExplorerCallbacks(2));
    }

    public interface ActivityManagerView extends WorkerPresenter.PresenterView {
        void showActivities(List<ActivityInfo> activities);

        void openActivity(ActivityInfo activityInfo);

        void showUpgrade();
    }
}
