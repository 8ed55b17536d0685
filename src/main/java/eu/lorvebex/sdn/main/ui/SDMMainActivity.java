/*
 * Main screen: it hosts the NavigationFragment and, when the layout has one, a drawer on the start
 * edge, and it ties app-wide services into the UI. onCreate injects dependencies, counts launches
 * in NagHelper's preferences, and subscribes to the service state, root, updater, analyzer and
 * shortcut streams. Tools are opened through navigateTo, which caches the tool's arguments in
 * ArgsCache and has the navigation presenter select the entry that hosts that tool; onNewIntent
 * and onPostCreate feed it SwitchRequests read from intents. Drawer state, the last handled switch
 * uuid and the update-popup flag survive recreation. The back key opens the drawer or, usually
 * after a double tap, leads to exitApp.
 */
package eu.lorvebex.sdn.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.ui.actions.DismissListener;

import analyzer.PackageAnalyzer;

import account.AppsRepo;

import app.service.RxDispatcher;

import checks.Preconditions;

import app.core.Gate;
import app.core.NagHelper;
import app.core.RootManager;
import app.core.SdkVersions;


import components.ComponentProvider;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.main.ui.navigation.NavigationFragment;

import billing.IapRepository;
import billing.ListMapper;

import app.shared.ModuleProvider;

import ui.mvp.FragmentFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import ui.listeners.ArgsCache;
import ui.listeners.MainActivityConsumer;
import ui.listeners.MainActivityDrawerListener;
import ui.listeners.MainActivityKeyListener;

import nav.NavItem;
import nav.NavItem2;

import app.navigation.NavPresenter;

import scheduler.SchedulerManager;
import scheduler.SchedulerSettings;

import app.shortcut.WidgetRxHandler;
import app.shortcut.ShortcutTool;

import app.statistics.StatsRepository;

import app.dispatch.CallbackDispatcher;

import tasks.PostAction;

import androidx.appcompat.app.ActionBarDrawerToggle;

import app.ui.BaseActivity2;
import app.ui.ToolType;

import app.updater.Updater;

import upgrade.UpgradeControl;

public class SDMMainActivity extends BaseActivity2 implements ModuleProvider {
    public static final String TAG = App.logTag("SDMMainActivity");
    /**
     * Set in onCreate when the layout has no drawer_layout; drawer operations check it, or check
     * drawerLayout for null, before touching the drawer.
     */
    public boolean noDrawer = false;
    public DrawerLayout drawerLayout;
    /**
     * Null in the drawerless layout; onConfigurationChanged, onOptionsItemSelected and
     * onPostCreate skip it in that case.
     */
    public MainActivityDrawerListener drawerToggle;
    /**
     * uuid of the last SwitchRequest acted on in onPostCreate, saved and restored so one launching
     * intent does not navigate twice.
     */
    public String lastProcessedSwitch;
    public RootManager rootManager;
    public StatsRepository statsRepository;
    public ArgsCache argsCache;
    public Updater updater;
    public ShortcutTool shortcutTool;
    public PackageAnalyzer packageAnalyzer;
    public NagHelper nagHelper;
    public UpgradeControl upgradeControl;
    /**
     * Holds the service-state, analyzer and shortcut subscriptions; onDestroy disposes it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public boolean updatePopupAlreadyShown = false;
    /**
     * Set in onStop so onStart rechecks licence and purchases only when the activity comes back,
     * not on its first start.
     */
    public boolean wasStopped = false;
    /**
     * Time in ms of the last back press that showed the exit hint; the initial 0 makes the first
     * press always show it.
     */
    public long lastBackPress = 0L;
    public FragmentFactory<Fragment> fragmentInjector;
    public SchedulerSettings schedulerSettings;
    public SchedulerManager schedulerManager;

    /**
     * Asks the service to exit and closes every activity in this task. firstElement takes the
     * subject's current service if it has one, otherwise the first one emitted, so the
     * RxDispatcher callback runs at most once; finishAffinity does not wait for it.
     */
    public final void exitApp() {
        SDMServiceControl serviceControl = getServiceControl();
        Logger2.tag(TAG).info("Exit called, bye...");
        Logger2.tag(SDMServiceControl.TAG).debug("exit()");
        io.reactivex.rxjava3.subjects.BehaviorSubject serviceSubject = serviceControl.serviceSubject;
        Maybe lastService = serviceSubject.firstElement();
        RxDispatcher exitCallback = new RxDispatcher(4);
        io.reactivex.rxjava3.functions.Consumer<Throwable> onErrorMissing = Functions.ON_ERROR_MISSING;
        lastService.subscribe(exitCallback, onErrorMissing);
        finishAffinity();
    }

    /**
     * The service control lives on the App object, so every caller shares one instance.
     */
    public final SDMServiceControl getServiceControl() {
        return ((App) getApplication()).serviceControl;
    }

    /**
     * True when the layout shows the navigation beside the content (no drawer); screens then show
     * no menu icon in their toolbar.
     */
    public boolean dualPane = false;

    public final boolean isTwoPane() {
        return dualPane;
    }

    public final boolean isTopLevel() {
        return dualPane;
    }

    /** A screen's own toolbar becomes the action bar; with a drawer, its menu icon opens it. */
    public final void setToolbar(androidx.appcompat.widget.Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (!noDrawer) {
            toolbar.setNavigationOnClickListener(v -> toggleDrawer());
        }
    }

    /** Whether a screen that asks to refresh is still shown. */
    public final boolean shouldRefresh() {
        return !isFinishing() && !isDestroyed();
    }

    /** Rebuilds the action bar's actions, which follow the shown screen's state. */
    public final void refreshContent() {
        invalidateOptionsMenu();
    }

    public final NavigationFragment getNavigationFragment() {
        // Looks up the navigation fragment by its id in this layout; callers use the result
        // without a null check.
        return (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_fragment);
    }

    public final boolean isDrawerOpen() {
        // With no drawer the navigation is always visible, so this reports open; 8388611 is
        // Gravity.START, the drawer's edge.
        return noDrawer || drawerLayout.isDrawerOpen(8388611);
    }

    @Override
    public final FragmentFactory getModule() {
        return this.fragmentInjector;
    }

    public final void navigateTo(ToolType toolType, Bundle bundle) {
        ArgsCache cache = this.argsCache;
        Preconditions.checkNotNullParameter("identifier", toolType);
        // Arguments are cached per tool and replace earlier ones for it; a null bundle leaves any
        // cached entry in place.
        if (bundle != null) {
            cache.entries.put(toolType, new ArgsCache.Args(bundle));
        }
        NavigationFragment navigationFragment = getNavigationFragment();
        NavPresenter handler = navigationFragment.presenter;
        NavItem tool = null;
        // Navigating before the fragment's presenter and item list exist ends in an exception, not
        // in a silent no-op.
        if (handler == null) {
            Preconditions.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        ArrayList navItems = handler.navItems;
        if (navItems == null) {
            Preconditions.throwUninitializedPropertyAccessException("navItems");
            throw null;
        }
        Iterator it = navItems.iterator();
        Object found;
        NavItem item;
        // Look for the navigation entry that hosts the requested tool
        do {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            item = (NavItem) found;
        } while (!(item instanceof NavigationHost && ((NavigationHost) item).getTarget() == toolType));
        // The first host whose getTarget() is this same ToolType wins. If none matches, or the
        // match is not a NavItem2, nothing is selected and the call returns quietly, with the
        // arguments still cached.
        if (found instanceof NavItem2) {
            tool = (NavItem2) found;
        }
        if (tool != null) {
            // The presenter selects the item by its tag and passes the same bundle along.
            handler.selectNavItem(tool.getItemTag(), bundle);
        }
    }

    /** Opens the given tool's screen, with the given arguments for it. */
    public final void showTool(ToolType toolType, Bundle bundle) {
        navigateTo(toolType, bundle);
    }

    public final void toggleDrawer() {
        // Opens or closes the start-edge drawer; does nothing in the drawerless layout.
        if (noDrawer) {
            return;
        }
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(8388611);
        } else {
            drawerLayout.openDrawer(8388611);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The toggle has to see configuration changes so its indicator keeps in step.
        ActionBarDrawerToggle toggle = drawerToggle;
        if (toggle != null) {
            toggle.onConfigurationChanged(configuration);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme is set and dependencies are injected before super.onCreate, so the theme
        // applies to the inflated layout and fields such as nagHelper are filled before they are
        // read below.
        setTheme(R.style.Theme_SDMMainActivity);
        ((ComponentProvider) getApplication()).getComponent().inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.core_main_activity);
        Logger2.tag(TAG).info("Ready in a moment!");
        NagHelper nagHelper = this.nagHelper;
        // -1 marks a missing first-launch time, so the time is written once and never overwritten
        // here.
        if (nagHelper.prefs.getLong("launch.firstlaunch", -1L) == -1) {
            nagHelper.prefs.edit().putLong("launch.firstlaunch", System.currentTimeMillis()).apply();
        }
        // Count at most one launch per hour
        if (System.currentTimeMillis() - nagHelper.prefs.getLong("launch.count.last", 0) >= 3600000) {
            // A launch counts once at least 3,600,000 ms have passed since the last counted one.
            // The 0 default makes the first launch count, while a relaunch 1,800,000 ms after a
            // counted one does not.
            nagHelper.prefs.edit().putInt("launch.count", nagHelper.prefs.getInt("launch.count", 0) + 1).apply();
            // Once an upgrade time is stored, launches are also counted separately under
            // launch.count.pro.
            if (nagHelper.prefs.getLong("pro.upgradetime", -1) != -1) {
                nagHelper.prefs.edit().putInt("launch.count.pro", nagHelper.prefs.getInt("launch.count.pro", 0) + 1).apply();
            }
            // Only counted launches move this timestamp, so the hour is measured from the last
            // counted launch.
            nagHelper.prefs.edit().putLong("launch.count.last", System.currentTimeMillis()).apply();
        }
        // switchMap follows only the inner stream of the latest service state, and observeOn
        // delivers results on the main thread to the consumers below.
        Observable serviceStream = getServiceControl().observeState().switchMap(new CallbackDispatcher(21)).observeOn(AndroidSchedulers.mainThread());
        MainActivityConsumer serviceFilter = new MainActivityConsumer(this, 2);
        Observable filteredService = serviceStream.doFinally(serviceFilter);
        MainActivityConsumer serviceConsumer = new MainActivityConsumer(this, 3);
        io.reactivex.rxjava3.functions.Consumer<Throwable> onErrorMissing = Functions.ON_ERROR_MISSING;
        io.reactivex.rxjava3.functions.Action emptyAction = Functions.EMPTY_ACTION;
        Disposable serviceDisposable = filteredService.subscribe(serviceConsumer, onErrorMissing, emptyAction);
        CompositeDisposable composite = disposables;
        // Added to the composite so onDestroy disposes it.
        composite.add(serviceDisposable);
        Logger2.tag(TAG).verbose("initDrawer");
        drawerLayout = findViewById(R.id.drawer_layout);
        // A layout without drawer_layout shows navigation beside the content, so noDrawer and
        // dualPane are both set and drawerLayout stays null.
        if (drawerLayout == null) {
            noDrawer = true;
            dualPane = true;
        } else if (!noDrawer) {
            Context context = drawerLayout.getContext();
            drawerLayout.setDrawerShadow(context.getDrawable(R.drawable.drawer_shadow), 8388611);
            // 0 unlocks the drawer, so it can be swiped open and closed.
            drawerLayout.setDrawerLockMode(0);
            drawerLayout.setOnKeyListener(new MainActivityKeyListener(this));
            MainActivityDrawerListener toggle = new MainActivityDrawerListener(this, this, drawerLayout);
            drawerToggle = toggle;
            // The toggle's own indicator is off; the toolbar navigation click set in setToolbar
            // and the home item open the drawer.
            toggle.setDrawerIndicatorEnabled(false);
            drawerLayout.addDrawerListener(drawerToggle);
            // Aligns the toggle with the drawer now; onPostCreate syncs it again after any
            // restored state is applied.
            drawerToggle.syncState();
        }
        if (bundle != null) {
            // Restoring this lets onPostCreate skip a switch request that was handled before
            // recreation.
            lastProcessedSwitch = bundle.getString("lastProcessedStartActivitySwitch");
        }
        new Thread(new PostAction(6, this)).start();
        RootManager rootManager = this.rootManager;
        // The activity subscribes to the root subject only when rootManager has no rootContext;
        // the work runs on io and results arrive on the main thread.
        if (rootManager.rootContext == null) {
            io.reactivex.rxjava3.subjects.BehaviorSubject rootSubject = rootManager.subject;
            MainActivityConsumer rootConsumer = new MainActivityConsumer(this, 4);
            rootSubject.doOnLifecycle(rootConsumer, emptyAction).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ListMapper(20), new MainActivityConsumer(this, 5), emptyAction);
        }
        if (bundle != null) {
            updatePopupAlreadyShown = bundle.getBoolean("updatePopupAlreadyShown", false);
        }
        // Updater events are subscribed on io and then filtered, mapped and filtered again on the
        // main thread before the final consumer.
        Observable updates = updater.updateSubject;
        io.reactivex.rxjava3.core.Scheduler backgroundScheduler = Schedulers.io();
        Observable updateStream = updates.subscribeOn(backgroundScheduler).observeOn(AndroidSchedulers.mainThread());
        MainActivityConsumer updateConsumer = new MainActivityConsumer(this, 6);
        Observable observedUpdates = updateStream.doOnLifecycle(updateConsumer, emptyAction);
        ListMapper updateFilter = new ListMapper(21);
        Observable filteredUpdates = observedUpdates.filter(updateFilter);
        CallbackDispatcher updateMapper = new CallbackDispatcher(22);
        Observable mappedUpdates = filteredUpdates.map(
                updateMapper);
        MainActivityConsumer popupFilter = new MainActivityConsumer(this, 0);
        mappedUpdates.filter(popupFilter).subscribe(new MainActivityConsumer(this, 1), onErrorMissing, emptyAction);
        PackageAnalyzer analyzer = packageAnalyzer;
        // Analyzer upgrade data is handled off the main thread: subscribeOn and observeOn both use
        // the io scheduler.
        Observable analyzerStream = analyzer.upgradeInfo.upgradeDataStream.subscribeOn(backgroundScheduler).observeOn(backgroundScheduler);
        Observable analyzerMapped = analyzerStream.map(
                new ListMapper(0));
        Observable analyzerMapped2 = analyzerMapped.map(
                new ListMapper(1));
        Observable analyzerObserved = analyzerMapped2.doOnLifecycle(new WidgetRxHandler(1), emptyAction);
        Observable analyzerFiltered = analyzerObserved.doFinally(
                new WidgetRxHandler(2));
        io.reactivex.rxjava3.functions.Consumer emptyConsumer = Functions.emptyConsumer();
        Observable analyzerPeeked = analyzerFiltered.doOnNext(
                new WidgetRxHandler(3));
        TimeUnit unit = TimeUnit.SECONDS;
        // Each item waits 3 seconds; delay without a scheduler emits on RxJava's computation
        // scheduler, where the last doOnNext and the DismissListener, which holds the analyzer,
        // run.
        Observable analyzerTimed = analyzerPeeked.delay(3L, unit);
        composite.add(analyzerTimed.doOnNext(new WidgetRxHandler(4)
                ).subscribe(new DismissListener(28, analyzer), onErrorMissing, emptyAction));
        ShortcutTool shortcuts = shortcutTool;
        Disposable shortcutDisposable;
        // Below SDK 25 the shortcut stream is not subscribed; EmptyDisposable keeps the add to the
        // composite the same on both paths.
        if (SdkVersions.sdkInt < 25) {
            shortcutDisposable = EmptyDisposable.INSTANCE;
        } else {
            // Unlike the analyzer path, shortcut data is mapped on the main thread before the
            // 3-second delay, and errors go to WidgetRxHandler(0) instead of ON_ERROR_MISSING.
            Observable shortcutStream = shortcuts.upgradeInfo.upgradeDataStream.observeOn(AndroidSchedulers.mainThread());
            Observable shortcutMapped = shortcutStream.map(
                    new CallbackDispatcher(28));
            Observable shortcutMapped2 = shortcutMapped.map(
                    new CallbackDispatcher(29));
            Observable shortcutObserved = shortcutMapped2.doOnLifecycle(new ListMapper(26), emptyAction);
            Observable shortcutFiltered = shortcutObserved.doFinally(
                    new ListMapper(27));
            Observable shortcutTimed = shortcutFiltered.doOnNext(
                    new ListMapper(28)).delay(3L, unit);
            shortcutDisposable = shortcutTimed.doOnNext(new ListMapper(29)
                    ).subscribe(new DismissListener(27, shortcuts), new WidgetRxHandler(0), emptyAction);
        }
        composite.add(shortcutDisposable);
        long currentTimeMillis = System.currentTimeMillis();
        // Logs the ms since App.startTime, e.g. 1250 if that start time was recorded 1250 ms
        // before this line.
        Logger2.tag("Startup").info("%dms", currentTimeMillis - App.startTime);
    }

    @Override
    public final void onDestroy() {
        // Ends the tracked subscriptions; a disposed CompositeDisposable also disposes anything
        // added to it later.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Key code 4 is the back key, which this method always consumes.
        if (i == 4) {
            if (noDrawer) {
                handleBackPress();
                return true;
            } else if (!isDrawerOpen() && (getNavigationFragment().getCurrentFragment() instanceof Gate)
                    && ((Gate) getNavigationFragment().getCurrentFragment()).isReady()) {
                // With the drawer closed and a ready Gate screen in front, back is consumed and
                // nothing else happens.
                return true;
            } else {
                // Otherwise back first opens a closed drawer; only when the drawer is already open
                // does it go on to the exit logic.
                if (!isDrawerOpen()) {
                    toggleDrawer();
                    return true;
                }
                handleBackPress();
                return true;
            }
        }
        // Any other key goes to the superclass.
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity may carry a SwitchRequest; it is opened at
        // once, without the uuid check that onPostCreate makes.
        NavigationHost.SwitchRequest switchRequest = NavigationHost.SwitchRequest.SwitchRequestFactory.fromIntent(intent);
        if (switchRequest != null) {
            navigateTo(switchRequest.target, switchRequest.extras);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The drawer toggle handles the item first; if it does, the item goes no further.
        ActionBarDrawerToggle toggle = drawerToggle;
        if (toggle != null) {
            boolean handled;
            handled = toggle.onOptionsItemSelected(menuItem);
            if (handled) {
                return true;
            }
        }
        // 16908332 is android.R.id.home; with a drawer it toggles the drawer, and the item still
        // goes on to the superclass.
        if (menuItem.getItemId() == 16908332 && !noDrawer) {
            toggleDrawer();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Only the drawer layout restores drawer state: a saved open or closed state wins, and on
        // a fresh start the drawer opens when the selected nav item is dismissible.
        if (drawerLayout != null) {
            if (bundle != null) {
                if (isDrawerOpen() != bundle.getBoolean("drawerState", false)) {
                    toggleDrawer();
                }
            } else if (!isDrawerOpen() && getNavigationFragment().getSelectedNavItem() != null && getNavigationFragment().getSelectedNavItem().isDismissible()) {
                toggleDrawer();
            }
        }
        // Synced after any toggle above, so the indicator matches the final drawer state.
        ActionBarDrawerToggle toggle = drawerToggle;
        if (toggle != null) {
            toggle.syncState();
        }
        // The launching intent is read again on every recreation; comparing its uuid with
        // lastProcessedSwitch, which is null on the first run, makes it navigate once. For
        // example, a rotation restores the same uuid and skips it.
        NavigationHost.SwitchRequest switchRequest = NavigationHost.SwitchRequest.SwitchRequestFactory.fromIntent(getIntent());
        if (switchRequest != null) {
            String str = lastProcessedSwitch;
            String str2 = switchRequest.uuid;
            if (!str2.equals(str)) {
                lastProcessedSwitch = str2;
                navigateTo(switchRequest.target, switchRequest.extras);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // drawerState is saved only when a drawer exists; onPostCreate reads it with false as the
        // default.
        if (drawerLayout != null) {
            bundle.putBoolean("drawerState", isDrawerOpen());
        }
        bundle.putString("lastProcessedStartActivitySwitch", lastProcessedSwitch);
        bundle.putBoolean("updatePopupAlreadyShown", updatePopupAlreadyShown);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Skipped on the first start; after any onStop it rechecks the licence and queries
        // purchases again on the computation scheduler, with results going to the ListMapper
        // callbacks.
        if (wasStopped) {
            UpgradeControl upgradeControl = this.upgradeControl;
            Logger2.tag(UpgradeControl.TAG).debug("recheck()");
            upgradeControl.licenseChecker.recheck();
            IapRepository iapRepository = upgradeControl.iapRepository;
            Logger2.tag(IapRepository.TAG).debug("recheck()");
            Single purchases = iapRepository.queryPurchases().subscribeOn(Schedulers.computation());
            ListMapper onSuccess = new ListMapper(3);
            ListMapper onError = new ListMapper(4);
            purchases.subscribe(onSuccess, onError);
            Logger2.tag(AppsRepo.TAG).debug("recheck()");
        }
    }

    @Override
    public final void onStop() {
        wasStopped = true;
        super.onStop();
    }

    public final void handleBackPress() {
        // Double-tap exit is on unless the main.exit.doubletap setting is false.
        if (sdmContext.getSettings().getBoolean("main.exit.doubletap", true)) {
            getWindow().getDecorView().performHapticFeedback(3);
            // A press at least 3000 ms after the last hinted one shows the hint and restarts the
            // window. With presses at 10000 and 12000 ms the second exits because 13000 > 12000,
            // while a press at 13000 or later shows the hint again.
            if (lastBackPress + 3000 <= System.currentTimeMillis()) {
                Toast.makeText(this, R.string.double_tap_to_exit, 0).show();
                lastBackPress = System.currentTimeMillis();
                return;
            }
        }
        // Reached on a second press inside the window, or at once when double-tap is off.
        exitApp();
    }
}
