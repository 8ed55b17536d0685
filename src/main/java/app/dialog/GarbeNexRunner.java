/*
 * Shows one app's page of the app cleaner. While a view is attached, it follows the worker's data
 * stream and picks out the AppJunk whose identifier equals itemIdentifier. It keeps the latest
 * match in currentJunk and shows it with a copy of its file list. deleteItems reads that same
 * currentJunk to build a FileDeleteTask. The task reaches the view through runAction, and only
 * after the accessibility checks for private cache files and the upgrade check. Component places
 * this presenter into the details fragment.
 */
package app.dialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import accessibility.AccServiceController;
import app.cleaner.AppJunk;
import app.cleaner.GarriRenWorker;
import app.cleaner.scan.FpCacheFile;
import app.core.RootManager;
import app.core.SdkVersions;
import component.InjectableComponent;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.garriren.core.GarriRenTask;
import eu.lorvebex.sdn.garriren.core.modules.delete.FileDeleteTask;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import ui.mvp.BasePresenter;
import ui.mvp.PresenterComponent;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

/**
 * Presenter of one app's page in the app cleaner's details: follows the worker's results for the
 * app named by itemIdentifier and starts the deletion of its files.
 */
public final class GarbeNexRunner extends ListPresenter<GarriRenWorker, GarbeNexRunner.DetailsView, GarbeNexRunner.Component> {
    public static final String TAG = App.logTag("GarriRen", "Details", "Presenter");
    public final ExclusionManager exclusionManager;
    public final AccServiceController accServiceController;
    public final RootManager rootManager;
    public final UpgradeControl upgradeControl;
    /**
     * Matched against AppJunk.getIdentifier in findJunk; while it is null no entry matches, so
     * nothing is shown.
     */
    public String itemIdentifier;
    /**
     * Written on the main thread by the stream; null until the first match arrives, and
     * deleteItems does nothing while it is null.
     */
    public AppJunk currentJunk;
    /**
     * Starts as the already disposed empty disposable, so the first attachView with a view
     * subscribes.
     */
    public Disposable subscription = EmptyDisposable.INSTANCE;

    public GarbeNexRunner(SDMServiceControl serviceControl, ExclusionManager exclusionManager, AccServiceController accServiceController, RootManager rootManager, UpgradeControl upgradeControl) {
        super(serviceControl, GarriRenWorker.class);
        this.exclusionManager = exclusionManager;
        this.accServiceController = accServiceController;
        this.rootManager = rootManager;
        this.upgradeControl = upgradeControl;
    }

    @Override
    public final void attachView(DetailsView view) {
        super.attachView(view);
        // this.view is read after the base attach. A view with a live subscription keeps the
        // running one, so a repeated attach doesn't subscribe twice; a null view ends the stream.
        if (this.view != null && subscription.isDisposed()) {
            subscription = observeWorker()
                    .flatMap(worker -> worker.dataSubject)
                    .subscribeOn(Schedulers.io())
                    .concatMapIterable(list -> findJunk(list))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(junk -> {
                        currentJunk = junk;
                        // The view may be gone by the time the main thread delivers; the file list
                        // is handed over as a new ArrayList rather than the junk's own collection.
                        if (this.view != null) this.view.showJunk(junk, new ArrayList<>(junk.content));
                    }, Functions.ON_ERROR_MISSING);
        } else if (this.view == null) {
            subscription.dispose();
        }
    }

    /**
     * The page's app in the worker's data: none when it is gone (e.g. after its deletion).
     */
    private List<AppJunk> findJunk(List<AppJunk> list) {
        ArrayList<AppJunk> found = new ArrayList<>();
        for (AppJunk junk : list) {
            // The break keeps at most one match; with duplicate identifiers the first in the
            // worker's order wins.
            if (junk.getIdentifier().equals(itemIdentifier)) {
                found.add(junk);
                break;
            }
        }
        return found;
    }

    /**
     * Asks the view to confirm the deletion of some of the app's files. The private cache can
     * only go through the accessibility service; the view is told when that can't work.
     */
    public final void deleteItems(Collection<? extends StorageFile> items) {
        AppJunk junk = currentJunk;
        // Nothing happens before the first app arrived or when the selection is empty.
        if (junk == null || items.isEmpty()) return;
        for (StorageFile item : items) {
            // Only FpCacheFile items on API 23 and up need the accessibility service. For example,
            // one plain file plus one FpCacheFile with the service disabled runs
            // AccessibilityDisabledAction and builds no task.
            if (item instanceof FpCacheFile && SdkVersions.isAtLeastApi23()) {
                if (!accServiceController.isEnabled()) {
                    runAction(AccessibilityDisabledAction.INSTANCE);
                    return;
                } else if (!AccServiceController.isAvailable()) {
                    runAction(ServiceUnavailableAction.INSTANCE);
                }
            }
        }
        // Deleting needs the App Cleaner upgrade; without it the upgrade screen opens instead.
        if (!upgradeControl.hasUpgrade(Upgrade.GARRIREN)) {
            upgradeControl.startUpgradeActivity(Upgrade.GARRIREN);
            return;
        }
        // The selection is copied into a new list, so later changes to the caller's collection
        // don't reach the task, which is sent to the view to confirm.
        runAction(new QuabeFenTaskRunner(new FileDeleteTask(junk, new ArrayList<StorageFile>(items))));
    }

    public final void runAction(BasePresenter.ViewAction<DetailsView> action) {
        // The base presenter's whenViewAttached decides when the view receives the action.
        whenViewAttached(action);
    }

    public interface DetailsView extends ListPresenter.ListPresenterView {
        void showJunk(AppJunk junk, List<? extends StorageFile> files);

        void showExtraFilesHint();

        void onAccessibilityServiceUnknown();

        void showAutomateDialog();

        void confirmTask(GarriRenTask task);
    }

    /**
     * Hands an app's details page its presenter.
     */
    public static final class Component implements PresenterComponent<GarbeNexRunner, Component>, InjectableComponent<GarriRenDetailsFragment> {
        public final GarbeNexRunner presenter;

        public Component(GarbeNexRunner presenter) {
            this.presenter = presenter;
        }

        @Override
        public GarbeNexRunner getPresenter() {
            return presenter;
        }

        @Override
        public void bind(GarriRenDetailsFragment fragment) {
            // Injection only sets the fragment's presenter field to this instance.
            fragment.presenter = presenter;
        }
    }
}
