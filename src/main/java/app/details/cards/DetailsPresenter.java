/*
 * Drives an app's details screen. attachView builds one stream from the worker's results: the
 * first mapper picks the target app, a side-effect step runs for it, the second mapper builds
 * cards, and ShowData shows them on the main thread together with Play Store flags. ShowData and
 * the action methods read currentAppObject and throw while it is still null, so it must be set
 * before they run. Each action method wraps that app in a task and either runs the task or passes
 * it to the view.
 */
package app.details.cards;

import app.control.ui.CardBinding;
import app.core.AlertBuilder;
import app.core.RootManager;
import app.di.ExperimentalSettings;
import app.dispatch2.MultiTask;
import app.installer.ExtendedInfos;
import app.service.RxDispatcher;

import apps.AppObject;
import appcontrol.AppScanResult;

import kotlin.Unit;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.appcontrol.core.modules.exporter.ExportTask;
import eu.lorvebex.sdn.appcontrol.core.modules.freezer.FreezeToggleTask;
import eu.lorvebex.sdn.appcontrol.core.modules.process.ForceStopTask;
import eu.lorvebex.sdn.appcontrol.core.modules.process.KillTask;
import eu.lorvebex.sdn.appcontrol.core.modules.process.RunTask;
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.ResetTask;
import eu.lorvebex.sdn.appcontrol.core.modules.uninstaller.UninstallTask;
import eu.lorvebex.sdn.appcontrol.ui.details.TargetInfos;
import eu.lorvebex.sdn.appcontrol.ui.details.main.MainDetailsComponent;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.WorkerPresenter;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import logging.Logger2;

import ui.mvp.BasePresenter;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import upgrade.UpgradeControl;

public final class DetailsPresenter extends WorkerPresenter<AppScanResult, DetailsPresenter.DetailsView, MainDetailsComponent> {
    public static final String TAG = App.logTag("MainDetailsPresenter");

    public final AlertBuilder intentTool;
    public final RootManager rootManager;
    public final TargetInfos.HasTargetInfos targetInfoSource;
    public final ExperimentalSettings experimental;
    public final UpgradeControl upgradeControl;

    /**
     * Null until set; each read in this class goes through a null check that throws rather than
     * returning null.
     */
    public AppObject currentAppObject;

    public DetailsPresenter(
            SDMServiceControl serviceControl,
            AlertBuilder intentTool,
            RootManager rootManager,
            TargetInfos.HasTargetInfos targetInfoSource,
            ExperimentalSettings experimental,
            UpgradeControl upgradeControl) {
        // AppScanResult is the result class passed to the base, and observeWorker delivers those
        // results.
        super(serviceControl, AppScanResult.class);
        Preconditions.checkNotNullParameter("serviceControl", serviceControl);
        Preconditions.checkNotNullParameter("intentTool", intentTool);
        Preconditions.checkNotNullParameter("rootManager", rootManager);
        Preconditions.checkNotNullParameter("targetInfoSource", targetInfoSource);
        Preconditions.checkNotNullParameter("experimental", experimental);
        Preconditions.checkNotNullParameter("upgradeControl", upgradeControl);
        this.intentTool = intentTool;
        this.rootManager = rootManager;
        this.targetInfoSource = targetInfoSource;
        this.experimental = experimental;
        this.upgradeControl = upgradeControl;

        attached = false;
    }

    @Override
    public final void attachView(DetailsView view) {
        super.attachView(view);

        // subscribeOn moves the subscription onto the io scheduler, so the lookup and card
        // building start off the main thread; observeOn at the subscribe call moves delivery back
        // to the main thread for the view.
        Observable source = observeWorker()
                .flatMap(new RxDispatcher(16))
                .subscribeOn(Schedulers.io());
        // If the target is not in the list, the mapper throws and the stream ends with that error,
        // which goes to the error callback passed to subscribe. No further results arrive on this
        // subscription after that.
        DetailsCardsMapper appMapper = new DetailsCardsMapper(this, 0);
        Observable appStream = source.map(appMapper);
        // Runs for each app before its cards are built; the error and complete hooks given here
        // are no-ops.
        MultiTask onNext = new MultiTask(29, this);
        Consumer<Throwable> onError = Functions.emptyConsumer();
        Action onComplete = Functions.EMPTY_ACTION;
        Observable appWithSideEffect = appStream.doOnNext(onNext).doOnError(onError).doOnComplete(onComplete);
        DetailsCardsMapper cardsMapper = new DetailsCardsMapper(this, 1);
        Observable cardStream = appWithSideEffect.map(cardsMapper);

        // Receives a Result that pairs the cards with the attached view, shows the cards, then
        // sets the Play Store flags from currentAppObject. For example, installerPkg
        // com.android.vending with type code 1 gives setPlayStoreFlags(true, true), and no
        // ExtendedInfos with type code 3 gives (false, false).
        final class ShowData extends Lambda implements Function1 {
            public ShowData() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                BasePresenter.Result result = (BasePresenter.Result) obj;
                Preconditions.checkNotNullParameter("<name for destructuring parameter 0>", result);
                List<CardBinding> data = (List<CardBinding>) result.data;
                DetailsView vh = (DetailsView) result.view;
                Preconditions.checkNotNull(vh);
                Preconditions.checkNotNullExpression("data", data);
                vh.showData(data);
                DetailsPresenter libPresenter = DetailsPresenter.this;
                AppObject currentApp = libPresenter.currentAppObject;
                if (currentApp == null) {
                    Preconditions.throwUninitializedProperty("currentAppObject");
                    // throw null ends the branch, so the compiler treats currentApp as non-null
                    // below.
                    throw null;
                }
                ExtendedInfos extInfo = currentApp.getData(ExtendedInfos.class);
                boolean installedFromPlay = extInfo != null && Preconditions.areEqual("com.android.vending", extInfo.installerPkg);
                AppObject app = libPresenter.currentAppObject;
                if (app == null) {
                    Preconditions.throwUninitializedProperty("currentAppObject");
                    throw null;
                }
                int type = app.getAppType().getCode();
                vh.setPlayStoreFlags(installedFromPlay, type != 3);
                return Unit.INSTANCE;
            }
        }

        // ShowData receives each card list, and ErrorLogger.INSTANCE is passed as the error
        // callback.
        subscribe(cardStream.observeOn(AndroidSchedulers.mainThread()), new ShowData(), ErrorLogger.INSTANCE);
    }

    /**
     * The app the action cards act on; like the cards themselves it throws before the first
     * worker result has set it.
     */
    private AppObject requireAppObject() {
        if (currentAppObject == null) {
            Preconditions.throwUninitializedProperty("currentAppObject");
            throw null;
        }
        return currentAppObject;
    }

    /**
     * Each action builds its task from requireAppObject, so calling one before the first app
     * arrives throws. Tasks that take a list get a one-element list.
     */
    public final void launchApp() {
        runTask(new RunTask(requireAppObject()));
    }

    /**
     * Does nothing when no view is attached, as does openReceiverManager.
     */
    public final void openActivityManager() {
        if (view != null) ((DetailsView) view).showActivityManager();
    }

    public final void killApp() {
        runTask(new KillTask(Collections.singletonList(requireAppObject())));
    }

    public final void forceStopApp() {
        runTask(new ForceStopTask(Collections.singletonList(requireAppObject())));
    }

    public final void showExportDialog() {
        runTask(new ExportTask(Collections.singletonList(requireAppObject())));
    }

    /**
     * false uninstalls the app, true resets it; the view asks for confirmation first.
     */
    public final void wipeApp(boolean reset) {
        // Neither task is run here; each is handed to the view, and nothing happens when no view
        // is attached.
        if (reset) {
            ResetTask task = new ResetTask(Collections.singletonList(requireAppObject()));
            if (view != null) ((DetailsView) view).showResetResult(task);
        } else {
            UninstallTask task = new UninstallTask(requireAppObject(), false);
            if (view != null) ((DetailsView) view).showUninstallResult(task);
        }
    }

    /**
     * Uninstalls the app but keeps its files.
     */
    public final void wipeAppDryRun() {
        UninstallTask task = new UninstallTask(requireAppObject(), true);
        if (view != null) ((DetailsView) view).showUninstallResult(task);
    }

    public final void toggleFreeze() {
        runTask(new FreezeToggleTask(Collections.singletonList(requireAppObject())));
    }

    public final void openReceiverManager() {
        if (view != null) ((DetailsView) view).showReceiverManager();
    }

    /**
     * Callbacks the presenter drives on the attached view. showData and setPlayStoreFlags come
     * from ShowData, and the rest come from the action methods.
     */
    public interface DetailsView extends WorkerPresenter.PresenterView {
        void showActivityManager();

        void showReceiverManager();

        void showData(List<? extends CardBinding> data);

        void showUninstallResult(UninstallTask task);

        void showResetResult(ResetTask task);

        void setPlayStoreFlags(boolean installedFromPlay, boolean isSystem);
    }

    /**
     * A stateless error callback shared through INSTANCE: it logs the throwable under TAG and
     * returns Unit.
     */
    public static final class ErrorLogger extends Lambda implements Function1 {
        public static final ErrorLogger INSTANCE;

        static {
            ErrorLogger errorLogger = new ErrorLogger();
            INSTANCE = errorLogger;
        }

        public ErrorLogger() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            Throwable e = (Throwable) obj;
            Preconditions.checkNotNullParameter("e", e);
            Logger2.tag(TAG).log(e);
            return Unit.INSTANCE;
        }
    }

}
