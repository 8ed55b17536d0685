/*
 * Feeds the app cleaner's list view with each data list from the worker, keeping one subscription
 * while a view is attached and disposing it when the view goes. A delete request first needs the
 * App Cleaner upgrade, which is read from the app-wide context. It then becomes a DeleteTask that
 * the view is asked to confirm.
 */
package appcleanerui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.cleaner.AppJunk;
import app.cleaner.GarriRenWorker;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.garriren.core.GarriRenTask;
import eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;
import garriren.GarriRenComponent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

/**
 * Presenter of the app cleaner's list: relays the worker's apps to the view and asks it to
 * confirm deletions.
 */
public final class GarriRenPresenter extends ListPresenter<GarriRenWorker, GarriRenPresenter.GarriRenView, GarriRenComponent> {
    public static final int ID = 0;
    /**
     * Starts disposed, so the first attach with a view subscribes.
     */
    public Disposable loadSubscription = EmptyDisposable.INSTANCE;

    public GarriRenPresenter(SDMServiceControl serviceControl) {
        super(serviceControl, GarriRenWorker.class);
    }

    @Override
    public final void attachView(GarriRenView view) {
        super.attachView(view);
        // A repeated attach while subscribed keeps the running subscription; attaching null
        // disposes it.
        if (this.view != null && loadSubscription.isDisposed()) {
            loadSubscription = observeWorker()
                    .flatMap(worker -> worker.dataSubject)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(junks -> {
                        // Each list goes to the view whole, an empty one included.
                        if (this.view != null) this.view.showJunk(junks);
                    }, Functions.ON_ERROR_MISSING);
        } else if (this.view == null) {
            loadSubscription.dispose();
        }
    }

    /**
     * Asks to delete the given apps' junk; with null, everything the last scan found.
     */
    public final void deleteItems(Collection<AppJunk> items) {
        // Read from the static app context at call time, not injected like the worker.
        UpgradeControl upgradeControl = App.sdmContext.getUpgradeControl();
        // Deleting needs the App Cleaner upgrade; without it the upgrade screen opens instead.
        if (!upgradeControl.hasUpgrade(Upgrade.GARRIREN)) {
            upgradeControl.startUpgradeActivity(Upgrade.GARRIREN);
            return;
        }
        DeleteTask.DeleteOptions options = new DeleteTask.DeleteOptions();
        // Without items the options keep their defaults; a given collection is copied, so later
        // changes to it don't reach the task.
        if (items != null) options.setTargets(new ArrayList<>(items));
        // Without an attached view the task is neither confirmed nor run.
        if (this.view != null) this.view.confirmTask(new DeleteTask(options));
    }

    public interface GarriRenView extends ListPresenter.ListPresenterView {
        void showJunk(List<AppJunk> junks);

        void confirmTask(GarriRenTask task);
    }
}
