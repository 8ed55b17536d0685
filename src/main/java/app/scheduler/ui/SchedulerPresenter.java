/*
 * Presenter for the scheduler settings screen: it keeps each tool's task and delete choices and
 * the reboot mode in SchedulerSettings preferences and pushes them to a SchedulerView. Listeners
 * in this package write these preferences and then call the refresh methods, which read them back
 * and redraw one row each. attachView wires three streams to the view: the first service state,
 * which triggers a full redraw under a loading indicator; a half-second countdown tick; and the
 * upgrade state, which cancels the scheduler when it is false and updates the screen.
 */
package app.scheduler.ui;

import app.mvp.Presenter;

import billing.ListMapper;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.miscworker.core.tasks.RebootTask;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import predicates.ValueFilter;

import ui.mvp.BasePresenter;

import scheduler.SchedulerManager;
import scheduler.SchedulerSettings;
import scheduler.TriggerTime;

import setup2.SetupController;

import upgrade.UpgradeControl;

/**
 * The fields are public so that the listener classes in this package can read settings, sdmContext
 * and setupController directly.
 */
public final class SchedulerPresenter extends BasePresenter<SchedulerPresenter.SchedulerView, SchedulerComponent> {
    public static final int DEFAULT_STATE = 0;

    static {
        App.logTag("Scheduler", "Presenter");
    }

    public final SDMContext sdmContext;
    public final SchedulerManager manager;
    public final SchedulerSettings settings;
    public final SDMServiceControl serviceControl;
    public final UpgradeControl upgradeControl;
    public final SetupController setupController;

    public SchedulerPresenter(
            SDMContext sdmContext,
            SchedulerManager manager,
            SchedulerSettings settings,
            SDMServiceControl serviceControl,
            UpgradeControl upgradeControl,
            SetupController setupController
    ) {
        super();
        this.sdmContext = sdmContext;
        this.manager = manager;
        this.settings = settings;
        this.serviceControl = serviceControl;
        this.upgradeControl = upgradeControl;
        this.setupController = setupController;
    }

    @Override
    public final void attachView(SchedulerView view) {
        super.attachView((SchedulerView) view);

        // Subscribing runs PresenterSubscriber.accept, which shows loading before the service
        // subject is read; the work moves to the io scheduler.
        Observable serviceState = serviceControl.getServiceSubject()
                .doOnSubscribe(new PresenterSubscriber(this))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        // Only the first service state is used; after ListMapper(2) and ValueFilter(5) it is
        // delivered on the main thread, and doFinally clears loading whether or not a value passed
        // the filter.
        bindToView(
                serviceState.take(1)
                        .map(new ListMapper(2))
                        .filter(new ValueFilter(5))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new PresenterSubscriber(this)),
                result -> {
                    // Redraws all five tool rows and then the reboot row from the stored
                    // preferences.
                    refreshQuabeFen();
                    refreshGarbeNex();
                    refreshGarriRen();
                    refreshDuplicates();
                    refreshDatabases();
                    // Root status is sent along with the stored reboot mode; a missing key gives a
                    // null mode.
                    boolean rootAvailable = sdmContext.getRootManager().getRootContext().isRooted();
                    if (this.view != null) {
                        SchedulerView view1 = (SchedulerView) this.view;
                        String reboot = settings.prefs.getString("scheduler.reboot", null);
                        view1.setRebootState(reboot != null ? RebootTask.Mode.fromValue(reboot) : null, rootAvailable);
                    }
                    return Unit.INSTANCE;
                }
        );

        // Every 500 ms on the computation scheduler, PresenterMapper type 0 yields the
        // milliseconds left and type 1 turns them into the countdown value, which CountdownAction
        // sends to the view; each tick re-reads the preferences.
        bindToView(
                Observable.interval(500L, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .map(new PresenterMapper(this, 0))
                        .map(new PresenterMapper(this, 1)),
                CountdownAction.INSTANCE
        );

        // After ListMapper(3), each upgrade state arrives as a Result that holds a Boolean and the
        // view.
        bindToView(
                UpgradeControl.throttledUpgrades(upgradeControl)
                        .map(new ListMapper(3)).toObservable(),
                result -> {
                    BasePresenter.Result pair = (BasePresenter.Result) result;
                    Boolean enabled = (Boolean) pair.value;
                    SchedulerView view1 = (SchedulerView) pair.view;
                    // A false value cancels the scheduler through the manager before the view is
                    // updated; a true value only updates the view.
                    if (!enabled) {
                        manager.cancelScheduler();
                    }
                    view1.setEnabled2(enabled);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Every refresh method follows one rule: the task flag defaults to false, scan-only defaults
     * to true, and delete is shown only when the task is enabled and not scan-only; nothing is
     * drawn while no view is attached.
     */
    public final void refreshGarriRen() {
        // Example: task true with scanonly false gives (true, true), and task false with scanonly
        // false gives (false, false).
        boolean enabled = settings.prefs.getBoolean("scheduler.garriren", false);
        boolean deleteEnabled = !settings.prefs.getBoolean("scheduler.garriren.scanonly", true);
        if (view != null) {
            SchedulerView view1 = (SchedulerView) this.view;
            view1.setGarriRenState(enabled, enabled && deleteEnabled);
        }
    }

    public final void refreshQuabeFen() {
        boolean enabled = settings.prefs.getBoolean("scheduler.quabefen", false);
        boolean deleteEnabled = !settings.prefs.getBoolean("scheduler.quabefen.scanonly", true);
        if (view != null) {
            SchedulerView view1 = (SchedulerView) this.view;
            view1.setQuabeFenState(enabled, enabled && deleteEnabled);
        }
    }

    public final void refreshDatabases() {
        boolean enabled = settings.prefs.getBoolean("scheduler.databases", false);
        boolean deleteEnabled = !settings.prefs.getBoolean("scheduler.databases.scanonly", true);
        if (view != null) {
            SchedulerView view1 = (SchedulerView) this.view;
            view1.setDatabasesState(enabled, enabled && deleteEnabled);
        }
    }

    public final void refreshDuplicates() {
        boolean enabled = settings.prefs.getBoolean("scheduler.duplicates", false);
        boolean deleteEnabled = !settings.prefs.getBoolean("scheduler.duplicates.scanonly", true);
        if (view != null) {
            SchedulerView view1 = (SchedulerView) this.view;
            view1.setDuplicatesState(enabled, enabled && deleteEnabled);
        }
    }

    public final void refreshGarbeNex() {
        boolean enabled = settings.prefs.getBoolean("scheduler.garbenex", false);
        boolean deleteEnabled = !settings.prefs.getBoolean("scheduler.garbenex.scanonly", true);
        if (view != null) {
            SchedulerView view1 = (SchedulerView) this.view;
            view1.setGarbeNexState(enabled, enabled && deleteEnabled);
        }
    }

    /**
     * View contract that the presenter and the listeners drive; setRebootState receives null when
     * no reboot task is set.
     */
    public interface SchedulerView extends Presenter.PresenterCallback {
        void setEnabled2(boolean enabled);

        void setGarriRenState(boolean enabled, boolean deleteEnabled);

        void setQuabeFenState(boolean enabled, boolean deleteEnabled);

        void setDatabasesState(boolean enabled, boolean deleteEnabled);

        void setDuplicatesState(boolean enabled, boolean deleteEnabled);

        void setGarbeNexState(boolean enabled, boolean deleteEnabled);

        void showSchedule(TriggerTime schedule);

        void setRebootState(RebootTask.Mode mode, boolean rootAvailable);

        void setCountdown(long countdown);

        void setLoading(boolean arg);
    }
}
