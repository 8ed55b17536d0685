/*
 * Presents the app list screen: it starts scans and app tasks through runTask and feeds the view
 * from worker streams. Attaching a view pushes the sort mode and custom sequence visibility from
 * settings, subscribes the list pipeline, may start a one-off scan from cached switch arguments,
 * then subscribes task results, filter lists and the search query. Each stream item arrives as a
 * BasePresenter.Result pairing data with the bound view, which the nested handlers unpack before
 * calling the AppControlView interface. The search query is kept in a BehaviorSubject and written
 * to and read from the state bundle, while lastResult stops result messages from repeating.
 */
package app.appcontrol;

import android.content.SharedPreferences;
import android.os.Bundle;

import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.ScanTask;
import eu.lorvebex.sdn.appcontrol.core.modules.exporter.ExportTask;
import eu.lorvebex.sdn.appcontrol.core.modules.freezer.FreezeToggleTask;
import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoverInfo;
import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoveTask;
import eu.lorvebex.sdn.appcontrol.core.modules.share.SaveTask;
import eu.lorvebex.sdn.appcontrol.core.modules.share.ShareTask;
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.ResetTask;
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.UninstallTask;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.FilterBox;

import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import accessibility.AccServiceController;

import app.core.RootManager;
import app.mvp.Presenter;
import app.mvp.StateListener;
import app.service.RxDispatcher;
import app.ui.ToolType;
import app.worker.TaskResult;

import appcontrol.AppControlSettings;
import apps.AppObject;
import appcontrol.AppScanResult;
import apps.SortMode;

import kotlin.Unit;

import ui.mvp.BasePresenter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import estate.Estate;

import kotlin.text.StringsKt;

import ui.listeners.ArgsCache;

import upgrade.UpgradeControl;

public final class AppControlPresenter
extends ListPresenter<AppScanResult, AppControlPresenter.AppControlView, AppControlComponent>
implements StateListener
{
    public static final int DEFAULT_MODE = 0;
    public final RootManager rootManager;
    public final AppControlSettings settings;
    public final ArgsCache switchHub;
    public final ExclusionManager exclusionManager;
    public final AccServiceController accServiceController;
    /**
     * Filters picked by the user; this same set instance is handed to the view with every filter
     * list, so the view always receives the presenter's current selection by reference.
     */
    public final HashSet<FilterType> selectedFilters;
    /**
     * Holds the current search text; it starts as an empty string so saveState has a value before
     * any query is set, and it gives its latest value to each new subscriber.
     */
    public final BehaviorSubject<String> searchQueryPub;
    /**
     * Disposable of the list pipeline built in subscribeItems; it starts as EmptyDisposable so it
     * is never null before the first attach.
     */
    public Disposable loadSubscription;
    public boolean hasPendingScan;
    /**
     * Last successful task result handled by ResultHandler; a new result equal to it is not shown
     * again.
     */
    public AppControlResult<?, ?> lastResult;

    /**
     * Checks every dependency for null before storing it; upgradeControl is only checked and is
     * not kept in a field.
     */
    public AppControlPresenter(SDMServiceControl serviceControl, RootManager rootManager, AppControlSettings settings, ArgsCache switchHub, ExclusionManager exclusionManager, AccServiceController accServiceController, UpgradeControl upgradeControl) {
        super(serviceControl, AppScanResult.class);
        Preconditions.checkParameter("serviceControl", serviceControl);
        Preconditions.checkParameter("rootManager", rootManager);
        Preconditions.checkParameter("settings", settings);
        Preconditions.checkParameter("switchHub", switchHub);
        Preconditions.checkParameter("exclusionManager", exclusionManager);
        Preconditions.checkParameter("accServiceController", accServiceController);
        Preconditions.checkParameter("upgradeControl", upgradeControl);
        this.rootManager = rootManager;
        this.settings = settings;
        this.switchHub = switchHub;
        this.exclusionManager = exclusionManager;
        this.accServiceController = accServiceController;
        this.loadSubscription = EmptyDisposable.INSTANCE;
        this.selectedFilters = new HashSet<>();
        this.searchQueryPub = BehaviorSubject.createDefault("");
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // A null bundle leaves the query at its empty default.
        if (bundle != null) {
            // The key must match the one saveState writes; a missing key yields an empty query.
            String query = bundle.getString("searchQuery", "");
            this.searchQueryPub.onNext(query);
        }
    }

    /**
     * Runs a MoveTask for the given apps and target location through runTask.
     */
    public final void moveApps(ArrayList apps, MoverInfo.Location target) {
        this.runTask(new MoveTask(apps, target));
    }

    @Override
    public final void saveState(Bundle bundle) {
        // outState must not be null; the subject's current value goes under the key that
        // restoreState reads.
        Preconditions.checkParameter("outState", bundle);
        bundle.putString("searchQuery", this.searchQueryPub.getValue());
    }

    /**
     * Builds the list pipeline: worker emissions are flat-mapped with RxDispatcher 8, mapped with
     * RxDispatcher 9, then passed through AppListProcessor stages 0 and 1 in that order, each
     * stage taking the previous stage's output. Each resulting list goes to ListHandler, and the
     * subscription is kept in loadSubscription.
     */
    public final void subscribeItems() {
        AppListProcessor oneClickPresenter = new AppListProcessor(this, 0);
        ListHandler listHandler = new ListHandler();
        this.loadSubscription = this.subscribe(new ObservableMap<>(new ObservableMap<>(new ObservableMap<>(this.observeWorker().flatMap(new RxDispatcher(8)), new RxDispatcher(9)), oneClickPresenter), new AppListProcessor(this, 1)), listHandler);
    }

    @Override
    public final void attachView(AppControlView view) {
        // The settings below are pushed through this.view as it stands after super.attachView, and
        // are skipped when that is null.
        super.attachView(view);
        Presenter.PresenterCallback currentView = this.view;
        if (currentView != null) {
            AppControlView appControlView = (AppControlView) currentView;
            appControlView.setSortMode(this.settings.getSortMode());
            // The custom sequence action is shown only when this preference holds non-blank text;
            // a missing key (null) or a value such as "  " hides it.
            String customSequence = this.settings.preferences.getString("appcontrol.appaction.customsequence", null);
            boolean hasCustomSequence = !(customSequence == null || StringsKt.isBlank(customSequence));
            appControlView.setCustomSequenceVisible(hasCustomSequence);
        }
        this.subscribeItems();
        if (view != null) {
            // Removing the APPCONTROL entry consumes the arguments, so one refresh request starts
            // one scan and a later reattach does not scan again.
            ArgsCache.Args args = this.switchHub.entries.remove(ToolType.APPCONTROL);
            // Missing arguments and a missing flag both mean no refresh.
            boolean refresh = args != null && args.bundle.getBoolean("eu.lorvebex.sdn.appcontrol.refresh");
            if (refresh) {
                this.startScan();
                currentView = this.view;
                if (currentView != null) {
                    ((AppControlView) currentView).refresh();
                }
            }
        }
        // Task results from the worker go to ResultHandler, which shows each new successful result
        // once.
        Observable results = this.observeWorker().flatMap(new RxDispatcher(10));
        Preconditions.checkExpression("worker.flatMap { it.results }", results);
        this.subscribe(results, new ResultHandler());
        // Filter lists pass through RxDispatcher 11 and 12 before FilterHandler hands them to the
        // view along with the current selection.
        Observable filters = this.observeWorker().flatMap(new RxDispatcher(11));
        this.subscribe(new ObservableMap<>(filters, new RxDispatcher(12)), new FilterHandler());
        BehaviorSubject<String> searchQueryPub = this.searchQueryPub;
        Preconditions.checkExpression("searchQueryPub", searchQueryPub);
        // A BehaviorSubject emits its current value to each new subscriber, so the restored or
        // empty query is delivered first.
        this.subscribe(searchQueryPub, SearchQueryConsumer.INSTANCE);
    }

    /** Scans the apps anew. */
    public final void refresh() {
        startScan();
    }

    /**
     * Sets the ScanTask's frozenOnly flag when the appcontrol.preload.estate preference is on or
     * the sort mode is SIZE. For example, with the preference off and SortMode.SIZE the flag is
     * still true. The task then runs through runTask.
     */
    public final void startScan() {
        ScanTask scanTask = new ScanTask();
        AppControlSettings appControlSettings = this.settings;
        SharedPreferences preferences = appControlSettings.preferences;
        boolean preload = preferences.getBoolean("appcontrol.preload.estate", false);
        preload = preload || appControlSettings.getSortMode() == SortMode.SIZE;
        scanTask.frozenOnly = preload;
        this.runTask(scanTask);
    }

    /**
     * Orders apps by the size in their Estate info, largest first; an app with no Estate info
     * counts as size 0.
     */
    public static final class CacheSizeDescComparator
    extends Lambda
    implements Function2 {
        public static final CacheSizeDescComparator INSTANCE = new CacheSizeDescComparator();

        public CacheSizeDescComparator() {
            super(2);
        }

        public final int invoke(AppObject first, AppObject second) {
            Preconditions.checkParameter("object1", first);
            Preconditions.checkParameter("object2", second);
            Estate firstInfo = first.getInfo(Estate.class);
            long secondSize = 0L;
            long firstSize = firstInfo != null ? firstInfo.getSize() : 0L;
            Estate secondInfo = second.getInfo(Estate.class);
            if (secondInfo != null)
                secondSize = secondInfo.getSize();
            // Descending order: sizes 5 and 10 return 1, so the first app sorts after the second;
            // equal sizes return 0.
            return firstSize < secondSize ? 1 : firstSize > secondSize ? -1 : 0;
        }

        /**
         * Untyped entry point that Function2 requires; it casts both arguments and boxes the int
         * result.
         */
        @Override
        public final Object invoke(Object first, Object second) {
            return this.invoke((AppObject)first, (AppObject)second);
        }
    }

    /**
     * Orders apps by their stats count, highest first, with the same 1, -1, 0 sign rule as the
     * size comparators.
     */
    public static final class CountDescComparator
    extends Lambda
    implements Function2 {
        public static final CountDescComparator INSTANCE = new CountDescComparator();

        public CountDescComparator() {
            super(2);
        }

        public final int invoke(AppObject first, AppObject second) {
            Preconditions.checkParameter("object1", first);
            Preconditions.checkParameter("object2", second);
            return first.getStats().getCount() < second.getStats().getCount() ? 1 : first.getStats().getCount() > second.getStats().getCount() ? -1 : 0;
        }

        @Override
        public final Object invoke(Object first, Object second) {
            return this.invoke((AppObject)first, (AppObject)second);
        }
    }

    /**
     * Ascending order by label using the label's own compareTo.
     */
    public static final class LabelComparator
    extends Lambda
    implements Function2 {
        public static final LabelComparator INSTANCE = new LabelComparator();

        public LabelComparator() {
            super(2);
        }

        public final int invoke(AppObject first, AppObject second) {
            Preconditions.checkParameter("object1", first);
            Preconditions.checkParameter("object2", second);
            return first.getLabel().compareTo(second.getLabel());
        }

        @Override
        public final Object invoke(Object first, Object second) {
            return this.invoke((AppObject)first, (AppObject)second);
        }
    }

    /**
     * Orders apps by the name field, ignoring case, so "Maps" and "maps" compare as 0.
     */
    public static final class NameIgnoreCaseComparator
    extends Lambda
    implements Function2 {
        public static final NameIgnoreCaseComparator INSTANCE = new NameIgnoreCaseComparator();

        public NameIgnoreCaseComparator() {
            super(2);
        }

        public final int invoke(AppObject first, AppObject second) {
            Preconditions.checkParameter("object1", first);
            Preconditions.checkParameter("object2", second);
            String firstName = first.name;
            Preconditions.checkParameter("<this>", firstName);
            String secondName = second.name;
            Preconditions.checkParameter("other", secondName);
            return firstName.compareToIgnoreCase(secondName);
        }

        @Override
        public final Object invoke(Object first, Object second) {
            return this.invoke((AppObject)first, (AppObject)second);
        }
    }

    /**
     * Orders apps by stats size, largest first; unlike CacheSizeDescComparator it reads getStats
     * and not the Estate info.
     */
    public static final class SizeDescComparator
    extends Lambda
    implements Function2 {
        public static final SizeDescComparator INSTANCE = new SizeDescComparator();

        public SizeDescComparator() {
            super(2);
        }

        public final int invoke(AppObject first, AppObject second) {
            Preconditions.checkParameter("object1", first);
            Preconditions.checkParameter("object2", second);
            return first.getStats().getSize() < second.getStats().getSize() ? 1 : first.getStats().getSize() > second.getStats().getSize() ? -1 : 0;
        }

        @Override
        public final Object invoke(Object first, Object second) {
            return this.invoke((AppObject)first, (AppObject)second);
        }
    }

    /**
     * Passes each emitted query to setSearchQuery on the view carried with the item.
     */
    public static final class SearchQueryConsumer
    extends Lambda
    implements Function1 {
        public static final SearchQueryConsumer INSTANCE = new SearchQueryConsumer();

        public SearchQueryConsumer() {
            super(1);
        }

        public final void invoke(BasePresenter.Result item) {
            Preconditions.checkParameter("<name for destructuring parameter 0>", item);
            String query = (String)item.data;
            Object boundView = item.view;
            Preconditions.checkNotNull(boundView);
            AppControlView appControlView = (AppControlView)boundView;
            Preconditions.checkExpression("query", query);
            appControlView.setSearchQuery(query);
        }

        @Override
        public final Object invoke(Object item) {
            this.invoke((BasePresenter.Result)item);
            return Unit.INSTANCE;
        }
    }

    /**
     * Sends each new filter list to the view together with the presenter's own selectedFilters
     * set.
     */
    public final class FilterHandler
    extends Lambda
    implements Function1 {
        public FilterHandler() {
            super(1);
        }

        public final void invoke(BasePresenter.Result item) {
            Preconditions.checkParameter("<name for destructuring parameter 0>", item);
            ArrayList filters = (ArrayList)item.data;
            Object boundView = item.view;
            Preconditions.checkNotNull(boundView);
            AppControlView appControlView = (AppControlView)boundView;
            Preconditions.checkExpression("filters", filters);
            appControlView.applyFilters(AppControlPresenter.this.selectedFilters, filters);
        }

        @Override
        public final Object invoke(Object item) {
            this.invoke((BasePresenter.Result)item);
            return Unit.INSTANCE;
        }
    }

    /**
     * Wraps each new app list in a ListUpdateAction and runs it through runOnViewWith for the view
     * carried with the item, which ends in showApps.
     */
    public final class ListHandler
    extends Lambda
    implements Function1 {
        public ListHandler() {
            super(1);
        }

        public final void invoke(BasePresenter.Result item) {
            Preconditions.checkParameter("<name for destructuring parameter 0>", item);
            ArrayList apps = (ArrayList)item.data;
            Object boundView = item.view;
            Preconditions.checkNotNull(boundView);
            AppControlView appControlView = (AppControlView)boundView;
            ListUpdateAction action = new ListUpdateAction(apps);
            AppControlPresenter.this.runOnViewWith(appControlView, action);
        }

        @Override
        public final Object invoke(Object item) {
            this.invoke((BasePresenter.Result)item);
            return Unit.INSTANCE;
        }
    }

    public final class ResultHandler
    extends Lambda
    implements Function1 {
        public ResultHandler() {
            super(1);
        }

        public final void invoke(BasePresenter.Result item) {
            Preconditions.checkParameter("<name for destructuring parameter 0>", item);
            AppControlResult<?, ?> appControlResult = (AppControlResult)item.data;
            Object boundView = item.view;
            Preconditions.checkNotNull(boundView);
            AppControlView appControlView = (AppControlView)boundView;
            // Results with any status other than SUCCESS are ignored and leave lastResult
            // unchanged.
            if (appControlResult.status == TaskResult.ResultStatus.SUCCESS) {
                boolean isFreezeToggle = appControlResult instanceof FreezeToggleTask.Result;
                AppControlPresenter presenter = AppControlPresenter.this;
                if (isFreezeToggle) {
                    // A freeze toggle notifies the view only when its alreadyReported flag is set
                    // and the result differs from lastResult.
                    if (((FreezeToggleTask.Result)appControlResult).alreadyReported && !Preconditions.areEqual(appControlResult, presenter.lastResult)) {
                        appControlView.onFreezeToggled();
                    }
                } else if (appControlResult instanceof SaveTask.Result && !Preconditions.areEqual(appControlResult, presenter.lastResult)) {
                    // Save, share and export results are shown only when they differ from
                    // lastResult, so the same result arriving a second time is skipped.
                    appControlView.showSaveResult((SaveTask.Result)appControlResult);
                } else if (appControlResult instanceof ShareTask.Result && !Preconditions.areEqual(appControlResult, presenter.lastResult)) {
                    appControlView.showShareResult((ShareTask.Result)appControlResult);
                } else if (appControlResult instanceof ExportTask.Result && !Preconditions.areEqual(appControlResult, presenter.lastResult)) {
                    appControlView.showExportResult((ExportTask.Result)appControlResult);
                }
                // Updated for every successful result, including kinds with no message, so each
                // comparison is made against the most recent success.
                presenter.lastResult = appControlResult;
            }
        }

        @Override
        public final Object invoke(Object item) {
            this.invoke((BasePresenter.Result)item);
            return Unit.INSTANCE;
        }
    }

    /**
     * Calls the presenter makes on the screen; the handlers reach it through the view stored in
     * each BasePresenter.Result.
     */
    public static interface AppControlView
    extends ListPresenter.ListPresenterView {
        public void applyFilters(HashSet<FilterType> selected, ArrayList<FilterBox.FilterItem<FilterType>> filters);

        public void setSortMode(SortMode mode);

        public void hideProgress();

        public void refresh();

        public void showApps(List<AppObject> apps);

        public void showUninstall(UninstallTask task);

        public void showResetResult(ResetTask task);

        public void showSaveResult(SaveTask.Result result);

        public void showShareResult(ShareTask.Result result);

        public void showExportResult(ExportTask.Result result);

        public void setCustomSequenceVisible(boolean visible);

        public void onFreezeToggled();

        public void setSearchQuery(String query);
    }

}
