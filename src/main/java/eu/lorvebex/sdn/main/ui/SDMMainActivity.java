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

import apps.AppsRepo;

import callbacks.ServiceCallbacks;

import checks.Preconditions;

import app.core.Gate;
import app.core.NagHelper;
import app.core.RootManager;
import app.core.SdkVersions;

import compat.ColorResolver;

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
import io.reactivex.rxjava3.core.s_2;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.i0_2;
import io.reactivex.rxjava3.internal.operators.observable.j_2;
import io.reactivex.rxjava3.internal.operators.observable.l_2;
import io.reactivex.rxjava3.internal.operators.observable.p_2;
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

import shortcuts.ShortcutCallbacks;
import app.shortcut.ShortcutTool;

import app.statistics.StatsRepository;

import streams.StreamFunctions;

import tasks.PostAction;

import toggle.DrawerToggle;

import app.ui.BaseActivity2;
import app.ui.ToolType;

import app.updater.Updater;

import upgrade.UpgradeControl;

/**
 * Main screen: hosts the navigation drawer, routes switch requests to tools, records launch counts
 * and wires background update, upgrade and shortcut streams to this activity's lifetime.
 */
public class SDMMainActivity extends BaseActivity2 implements ModuleProvider {
    public static final String TAG = App.logTag("SDMMainActivity");
    /**
     * True when the layout has no drawer; drawer calls are then skipped and back goes straight to
     * the exit logic.
     */
    public boolean noDrawer = false;
    public DrawerLayout drawerLayout;
    public MainActivityDrawerListener drawerToggle;
    /**
     * Id of the last switch request already acted on, kept across recreation so the same launch
     * intent is not replayed.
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
     * Holds every subscription made in onCreate; all are disposed together in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public boolean updatePopupAlreadyShown = false;
    public boolean wasStopped = false;
    /**
     * Time of the last back press that showed the exit hint; zero means none yet.
     */
    public long lastBackPress = 0L;
    public FragmentFactory<Fragment> fragmentInjector;
    public SchedulerSettings schedulerSettings;
    public SchedulerManager schedulerManager;

    /**
     * Asks the current service, if one has been emitted, to run its exit callback, then closes
     * every activity in this task.
     */
    public final void exitApp() {
        SDMServiceControl serviceControl = getServiceControl();
        Logger2.tag(TAG).info("Exit called, bye...");
        Logger2.tag(SDMServiceControl.TAG).debug("exit()");
        io.reactivex.rxjava3.subjects.a_2 serviceSubject = serviceControl.serviceSubject;
        Maybe lastService = new l_2<>(serviceSubject);
        ServiceCallbacks exitCallback = new ServiceCallbacks(4);
        Functions.k_2 onErrorMissing = Functions.e;
        // Subscribes without an error handler, so a failing service lookup goes to the global
        // error path.
        lastService.a(new io.reactivex.rxjava3.internal.operators.maybe.b_2<>(exitCallback, onErrorMissing));
        finishAffinity();
    }

    public final NavigationFragment getNavigationFragment() {
        return (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_fragment);
    }

    public final boolean isDrawerOpen() {
        // With no drawer this reports open, so back handling skips trying to open it. 8388611 is
        // Gravity.START.
        return noDrawer || drawerLayout.n(8388611);
    }

    @Override
    public final FragmentFactory getModule() {
        return this.fragmentInjector;
    }

    /**
     * Opens the nav entry whose tool matches; a bundle is cached first so the tool can read its
     * arguments once shown. No matching entry means no navigation.
     */
    public final void navigateTo(ToolType toolType, Bundle bundle) {
        ArgsCache cache = this.argsCache;
        Preconditions.checkNotNullParameter("identifier", toolType);
        if (bundle != null) {
            cache.args.put(toolType, new ArgsCache.Entry(bundle));
        }
        NavigationFragment navigationFragment = getNavigationFragment();
        NavPresenter handler = navigationFragment.presenter;
        NavItem tool = null;
        // The presenter and its items must already be set; otherwise this throws instead of
        // navigating.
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
        // Only a NavItem2 match can be selected; a match of another kind is ignored.
        if (found instanceof NavItem2) {
            tool = (NavItem2) found;
        }
        if (tool != null) {
            handler.selectNavItem(tool.getId(), bundle);
        }
    }

    public final void toggleDrawer() {
        if (noDrawer) {
            return;
        }
        if (isDrawerOpen()) {
            drawerLayout.c(8388611);
        } else {
            drawerLayout.r(8388611);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        DrawerToggle toggle = drawerToggle;
        if (toggle != null) {
            // A configuration change can alter the theme's up indicator, so it is reloaded before
            // the toggle is redrawn.
            toggle.homeAsUpIndicator = toggle.delegate.getThemeUpIndicator();
            toggle.syncState();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Theme must be set and injection done before super.onCreate, since the base class and
        // layout inflation read both.
        setTheme(R.style.Theme_SDMMainActivity);
        ((ComponentProvider) getApplication()).getComponent().inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.core_main_activity);
        Logger2.tag(TAG).info("Ready in a moment!");
        NagHelper nagHelper = this.nagHelper;
        // First-launch time is written once and never overwritten.
        if (nagHelper.preferences.getLong("launch.firstlaunch", -1L) == -1) {
            nagHelper.preferences.edit().putLong("launch.firstlaunch", System.currentTimeMillis()).apply();
        }
        // Count at most one launch per hour
        if (System.currentTimeMillis() - nagHelper.preferences.getLong("launch.count.last", 0) >= 3600000) {
            // 3600000 ms is one hour, so several openings within an hour add just one to the
            // count; pro launches are counted separately once an upgrade time exists.
            nagHelper.preferences.edit().putInt("launch.count", nagHelper.preferences.getInt("launch.count", 0) + 1).apply();
            if (nagHelper.preferences.getLong("pro.upgradetime", -1) != -1) {
                nagHelper.preferences.edit().putInt("launch.count.pro", nagHelper.preferences.getInt("launch.count.pro", 0) + 1).apply();
            }
            nagHelper.preferences.edit().putLong("launch.count.last", System.currentTimeMillis()).apply();
        }
        // Service state updates are observed on the main thread because the consumers act on the
        // UI.
        i0_2 serviceStream = getServiceControl().observeState().l(new StreamFunctions(21)).n(AndroidSchedulers.mainThread());
        MainActivityConsumer serviceFilter = new MainActivityConsumer(this, 2);
        Observable filteredService = new io.reactivex.rxjava3.internal.operators.observable.h<>(serviceStream, serviceFilter);
        MainActivityConsumer serviceConsumer = new MainActivityConsumer(this, 3);
        Functions.k_2 onErrorMissing = Functions.e;
        Functions.c_2 emptyAction = Functions.c;
        Disposable serviceDisposable = filteredService.subscribe(serviceConsumer, onErrorMissing, emptyAction);
        CompositeDisposable composite = disposables;
        composite.c(serviceDisposable);
        Logger2.tag(TAG).verbose("initDrawer");
        drawerLayout = findViewById(R.id.drawer_layout);
        // Layouts without a drawer_layout run drawerless for the whole lifetime of this activity.
        if (drawerLayout == null) {
            noDrawer = true;
        } else if (!noDrawer) {
            Context context = drawerLayout.getContext();
            Object lock = ColorResolver.lock;
            context.getDrawable(R.drawable.drawer_shadow);
            drawerLayout.setDrawerLockMode(0);
            drawerLayout.setOnKeyListener(new MainActivityKeyListener(this));
            MainActivityDrawerListener toggle = new MainActivityDrawerListener(this, this, drawerLayout);
            drawerToggle = toggle;
            // Turns off the hamburger indicator; the warning fires at most once per toggle when
            // the action bar navigation icon is hidden.
            if (toggle.drawerIndicatorEnabled) {
                Drawable indicator = toggle.homeAsUpIndicator;
                boolean warned = toggle.warnedForDisplayHomeAsUp;
                DrawerToggle.Delegate delegate = toggle.delegate;
                if (!warned && !delegate.isNavigationVisible()) {
                    Log.w("ActionBarDrawerToggle",
                            "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                    toggle.warnedForDisplayHomeAsUp = true;
                }
                delegate.setActionBarUpIndicator(indicator, 0);
                toggle.drawerIndicatorEnabled = false;
            }
            drawerLayout.a(drawerToggle);
            drawerToggle.syncState();
        }
        // Restores which switch request was handled so onPostCreate will not navigate again after
        // recreation.
        if (bundle != null) {
            lastProcessedSwitch = bundle.getString("lastProcessedStartActivitySwitch");
        }
        // Runs startup work on a new background thread, off the main thread.
        new Thread(new PostAction(6, this)).start();
        RootManager rootManager = this.rootManager;
        // Root state is only queried when not yet known; the lookup runs on a background scheduler
        // and its result is delivered on the main thread.
        if (rootManager.rootInfo == null) {
            io.reactivex.rxjava3.subjects.a_2 rootSubject = rootManager.rootSubject;
            MainActivityConsumer rootConsumer = new MainActivityConsumer(this, 4);
            new j_2<>(rootSubject, rootConsumer, emptyAction).q(Schedulers.c)
                    .n(AndroidSchedulers.mainThread()).subscribe(new ListMapper(20), new MainActivityConsumer(this, 5), emptyAction);
        }
        if (bundle != null) {
            // Keeps the update popup from showing again after rotation or process restore.
            updatePopupAlreadyShown = bundle.getBoolean("updatePopupAlreadyShown", false);
        }
        Observable updates = updater.updates;
        io.reactivex.rxjava3.internal.schedulers.f_2 backgroundScheduler = Schedulers.c;
        i0_2 updateStream = updates.q(backgroundScheduler).n(AndroidSchedulers.mainThread());
        MainActivityConsumer updateConsumer = new MainActivityConsumer(this, 6);
        j_2 observedUpdates = new j_2<>(updateStream, updateConsumer, emptyAction);
        ListMapper updateFilter = new ListMapper(21);
        p_2 filteredUpdates = new p_2<>(observedUpdates, updateFilter);
        StreamFunctions updateMapper = new StreamFunctions(22);
        io.reactivex.rxjava3.internal.operators.observable.h0_2 mappedUpdates = new io.reactivex.rxjava3.internal.operators.observable.h0_2<>(
                filteredUpdates, updateMapper);
        MainActivityConsumer popupFilter = new MainActivityConsumer(this, 0);
        // Update events are filtered, mapped, then shown only if the popup filter on this activity
        // lets them through.
        new p_2<>(mappedUpdates, popupFilter).subscribe(new MainActivityConsumer(this, 1), onErrorMissing, emptyAction);
        PackageAnalyzer analyzer = packageAnalyzer;
        i0_2 analyzerStream = analyzer.upgradeInfo.upgradeDataStream.q(backgroundScheduler).n(backgroundScheduler);
        io.reactivex.rxjava3.internal.operators.observable.h0_2 analyzerMapped = new io.reactivex.rxjava3.internal.operators.observable.h0_2<>(
                analyzerStream, new ListMapper(0));
        io.reactivex.rxjava3.internal.operators.observable.h0_2 analyzerMapped2 = new io.reactivex.rxjava3.internal.operators.observable.h0_2<>(
                analyzerMapped, new ListMapper(1));
        j_2 analyzerObserved = new j_2<>(analyzerMapped2, new ShortcutCallbacks(1), emptyAction);
        io.reactivex.rxjava3.internal.operators.observable.h analyzerFiltered = new io.reactivex.rxjava3.internal.operators.observable.h<>(
                analyzerObserved, new ShortcutCallbacks(2));
        Functions.d emptyConsumer = Functions.d;
        Observable analyzerPeeked = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(analyzerFiltered,
                new ShortcutCallbacks(3), emptyConsumer, emptyAction);
        TimeUnit unit = TimeUnit.SECONDS;
        // Waits 3 seconds on the analyzer stream before the final step, so startup is not slowed
        // by it.
        io.reactivex.rxjava3.internal.operators.observable.f_2 analyzerTimed = analyzerPeeked.h(3L, unit);
        composite.c(new io.reactivex.rxjava3.internal.operators.observable.i_2<>(analyzerTimed, new ShortcutCallbacks(4),
                emptyConsumer, emptyAction).subscribe(new DismissListener(28, analyzer), onErrorMissing, emptyAction));
        ShortcutTool shortcuts = shortcutTool;
        Disposable shortcutDisposable;
        // Shortcut work needs API 25 or later; below that a no-op disposable keeps the composite
        // handling uniform.
        if (SdkVersions.sdkInt < 25) {
            shortcutDisposable = EmptyDisposable.INSTANCE;
        } else {
            i0_2 shortcutStream = shortcuts.upgradeInfo.upgradeDataStream.n(AndroidSchedulers.mainThread());
            io.reactivex.rxjava3.internal.operators.observable.h0_2 shortcutMapped = new io.reactivex.rxjava3.internal.operators.observable.h0_2<>(
                    shortcutStream, new StreamFunctions(28));
            io.reactivex.rxjava3.internal.operators.observable.h0_2 shortcutMapped2 = new io.reactivex.rxjava3.internal.operators.observable.h0_2<>(
                    shortcutMapped, new StreamFunctions(29));
            j_2 shortcutObserved = new j_2<>(shortcutMapped2, new ListMapper(26), emptyAction);
            io.reactivex.rxjava3.internal.operators.observable.h shortcutFiltered = new io.reactivex.rxjava3.internal.operators.observable.h<>(
                    shortcutObserved, new ListMapper(27));
            io.reactivex.rxjava3.internal.operators.observable.f_2 shortcutTimed = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(
                    shortcutFiltered, new ListMapper(28), emptyConsumer, emptyAction).h(3L, unit);
            shortcutDisposable = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(shortcutTimed, new ListMapper(29),
                    emptyConsumer, emptyAction).subscribe(new DismissListener(27, shortcuts), new ShortcutCallbacks(0), emptyAction);
        }
        composite.c(shortcutDisposable);
        long currentTimeMillis = System.currentTimeMillis();
        // Logs time from app start to the end of this activity's creation, in milliseconds.
        Logger2.tag("Startup").info("%dms", currentTimeMillis - App.startTime);
    }

    @Override
    public final void onDestroy() {
        // Disposes every stream tied to this activity so none delivers to a destroyed screen.
        disposables.g();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Key code 4 is BACK. Every back release is consumed here: it may close, open or exit
        // depending on drawer and screen state.
        if (i == 4) {
            if (noDrawer) {
                handleBackPress();
                return true;
            } else if (!isDrawerOpen() && (getNavigationFragment().getCurrentFragment() instanceof Gate)
                    && ((Gate) getNavigationFragment().getCurrentFragment()).isReady()) {
                return true;
            } else {
                // With the drawer closed, back opens it; only back while it is open leads to exit
                // handling.
                if (!isDrawerOpen()) {
                    toggleDrawer();
                    return true;
                }
                handleBackPress();
                return true;
            }
        }
        // Keys other than back are handed to onKeyDown, not onKeyUp.
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent carrying a switch request navigates right away, without the duplicate check
        // used in onPostCreate.
        NavigationHost.SwitchRequest switchRequest = NavigationHost.SwitchRequest.SwitchRequestFactory.fromIntent(intent);
        if (switchRequest != null) {
            navigateTo(switchRequest.target, switchRequest.extras);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        DrawerToggle toggle = drawerToggle;
        if (toggle != null) {
            boolean handled;
            // The drawer toggle gets the home button first; the fallback below opens the drawer
            // when the toggle did not handle it.
            if (menuItem != null && menuItem.getItemId() == android.R.id.home && toggle.drawerIndicatorEnabled) {
                toggle.toggle();
                handled = true;
            } else {
                handled = false;
            }
            if (handled) {
                return true;
            }
        }
        // 16908332 is android.R.id.home.
        if (menuItem.getItemId() == 16908332 && !noDrawer) {
            toggleDrawer();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        if (drawerLayout != null) {
            if (bundle != null) {
                // After recreation the drawer is set back to its saved open state.
                if (isDrawerOpen() != bundle.getBoolean("drawerState", false)) {
                    toggleDrawer();
                }
            } else if (!isDrawerOpen() && getNavigationFragment().getSelectedNavItem() != null && getNavigationFragment().getSelectedNavItem().pinned) {
                toggleDrawer();
            }
        }
        DrawerToggle toggle = drawerToggle;
        if (toggle != null) {
            toggle.syncState();
        }
        NavigationHost.SwitchRequest switchRequest = NavigationHost.SwitchRequest.SwitchRequestFactory.fromIntent(getIntent());
        if (switchRequest != null) {
            String str = lastProcessedSwitch;
            String str2 = switchRequest.uuid;
            // The uuid check stops a relaunch of the same intent, e.g. after rotation, from
            // navigating twice.
            if (!str2.equals(str)) {
                lastProcessedSwitch = str2;
                navigateTo(switchRequest.target, switchRequest.extras);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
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
        // Purchases and license are rechecked only on a return from the background, not on the
        // first start.
        if (wasStopped) {
            UpgradeControl upgradeControl = this.upgradeControl;
            Logger2.tag(UpgradeControl.TAG).debug("recheck()");
            upgradeControl.licenseChecker.recheck();
            IapRepository iapRepository = upgradeControl.iapRepository;
            Logger2.tag(IapRepository.TAG).debug("recheck()");
            // The purchase query runs on a background scheduler; results and errors go to the
            // given handlers.
            s_2 purchases = iapRepository.queryPurchases().g(Schedulers.b);
            ListMapper onSuccess = new ListMapper(3);
            ListMapper onError = new ListMapper(4);
            purchases.a(new io.reactivex.rxjava3.internal.observers.i_2<>(onSuccess, onError));
            Logger2.tag(AppsRepo.TAG).debug("recheck()");
        }
    }

    @Override
    public final void onStop() {
        wasStopped = true;
        super.onStop();
    }

    public final void handleBackPress() {
        // With double tap on (the default), the first back press only warns; a second within 3000
        // ms exits. With it off, one press exits.
        if (sdmContext.getSettings().getBoolean("main.exit.doubletap", true)) {
            getWindow().getDecorView().performHapticFeedback(3);
            if (lastBackPress + 3000 <= System.currentTimeMillis()) {
                Toast.makeText(this, R.string.double_tap_to_exit, 0).show();
                lastBackPress = System.currentTimeMillis();
                return;
            }
        }
        exitApp();
    }
}
