/*
 * Packs many small Rx callbacks and one storage filter check into a single class, where the kind
 * given at construction picks the branch each interface method runs. As Consumer it mostly logs
 * updater, upgrade, account and billing stream events. For the service binder it switches
 * background mode or resets the task registry. As Function it maps workers and scan results to
 * their subjects, copies or sorts lists, builds shell sessions and turns an app list into filter
 * entries with counts. As Predicate and Action it gates update caches, upgrade data and account
 * data, and logs final events. The same kind means unrelated work in each method, so an instance
 * only fits the interface it was built for.
 */
package app.service;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility2.Crawler;

import account.AppsRepo;

import app.appcontrol.activities.Activities;

import app.cleaner.GarriRenWorker;
import app.cleaner.AppJunk;
import app.cleaner.ObjectPool;


import app.appcontrol.AppControlPresenter;
import app.appcontrol.FilterType;

import apps.AppObject;
import appcontrol.AppScanResult;

import biggest.BiggestWorker;

import billing.BillingClientConnectionProvider;
import billing.BillingLog;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import app.quabefen.ui.CorpsePresenter;

import app.databases.DatabasesWorker;

import app.details.cards.DetailsPresenter;

import duplicates.DuplicatesWorker;

import app.duplicates2.DuplicatesPresenter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.appcontrol.core.modules.mover.MoverInfo;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.ReceiverInfo;
import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerPresenter;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.ui.FilterBox;

import core.task.StorageFile;

import app.teldazo.FreezerInfo;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;


import app.apps.AppsRequest;
import app.apps.AndroidPackage;
import app.apps.IpcFunnel;
import app.apps.PackageModel;

import permission.PermissionRequest;

import rxcmdshell.RxCmdShell;

import rxdebug.RXSDebug;

import rxprocess.RxProcess;

import rxshell.RxShell;

import app.stateinfo.StateInfo;

import app.dispatch2.MultiTask;


import app.updater.UpdateCacheStore;
import app.updater.Updater;

import upgrade.MixedUpgradeData;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

import app.worker.DataWorker;
import app.worker.Worker;
import app.worker.WorkerHub;
import timber.log.Timber;

/**
 * Shared implementation of several Rx callbacks and a file filter check; {@link #kind} selects the behaviour.
 */
public final class RxDispatcher implements
        Consumer,
        Predicate,
        Action,
        Function,
        Filter.Check {

    /**
     * Chooses the branch in every interface method. The numbering is separate per method: kind 0
     * logs updates in accept but builds a shell session in apply. A value a method does not list
     * runs that method's default branch.
     */
    public final int kind;

    public RxDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean matches(SDMContext appContext, StorageFile input) {
        // Kind 0 rejects only plain files whose name ends with the checked suffix. A directory
        // passes whatever its name. Any other kind runs the package archive comparison below.
        switch (kind) {
            case 0:
                String name = input.getName();
                return !name.endsWith("chartboost") || input.isDirectory();
            default:
                IpcFunnel ipcFunnel = appContext.getIPCFunnel();
                String path = input.getPath();
                checks.Preconditions.checkNotNullParameter("path", path);
                // Holds the funnel's semaphore around the PackageManager call, so the call runs
                // one at a time with any other code that takes a permit from the same semaphore.
                Semaphore lock = ipcFunnel.semaphore;
                PackageModel pkgFromIpc;
                boolean acquired = false;
                try {
                    lock.acquire();
                    acquired = true;
                    PackageManager packageManager = ipcFunnel.packageManager;
                    checks.Preconditions.checkNotNullParameter("pm", packageManager);
                    // Flags 0 asks only for basic package info. A null result means the file could
                    // not be read as a package, and the check then returns false.
                    PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(path, 0);
                    if (packageArchiveInfo != null) {
                        pkgFromIpc = new AndroidPackage(packageArchiveInfo, path);
                    } else {
                        pkgFromIpc = null;
                    }
                } catch (InterruptedException e) {
                    // An interruption while waiting leaves acquired false, so the finally block
                    // releases nothing. The interruption reaches the caller wrapped in an
                    // unchecked exception.
                    throw new RuntimeException(e);
                } finally {
                    // Releases only a permit that was actually taken.
                    if (acquired) {
                        lock.release();
                    }
                }
                if (pkgFromIpc != null) {
                    // Looks up the installed package with the archive's package name in the repo's
                    // default listing.
                    PackageModel pkgFromRepo = (PackageModel) appContext.getAppRepo().getPackages(AppsRequest.DEFAULT).get(pkgFromIpc.getPackageName());
                    // Matches an archive that is not newer than the installed app. Archive version
                    // 10 against installed 12 gives true, and 13 against 12 gives false. An
                    // archive whose package is not installed gives false.
                    if (pkgFromRepo != null && pkgFromIpc.getVersionCode() <= pkgFromRepo.getVersionCode()) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override
    public void accept(Object obj) {
        // Each branch casts obj to the type its stream emits, so pairing a kind with the wrong
        // stream fails with a ClassCastException.
        switch (kind) {
            case 0:
                List updates = (List) obj;
                Timber.tag(Updater.logTag).e("Updates: %s", updates);
                return;
            case 1:
                Throwable exception = (Throwable) obj;
                Timber.tag(Updater.logTag).e(exception, "Update check failed");
                return;
            // Kinds 2 and 3 take the service binder and switch its status broadcaster into and out
            // of background mode.
            case 2:
                SDMService.LocalBinder localBinder = (SDMService.LocalBinder) obj;
                String controlTag = SDMServiceControl.TAG;
                localBinder.service.statusBroadcaster.setBackgroundMode(true);
                return;
            case 3:
                SDMService.LocalBinder localBinder2 = (SDMService.LocalBinder) obj;
                String controlTag2 = SDMServiceControl.TAG;
                localBinder2.service.statusBroadcaster.setBackgroundMode(false);
                return;
            // Kind 4 shuts the task registry down first and only then empties its processor and
            // worker collections. It holds the workers lock meanwhile, so other code synchronized
            // on that lock never sees them half cleared.
            case 4:
                SDMService.LocalBinder localBinder3 = (SDMService.LocalBinder) obj;
                Timber.tag(SDMServiceControl.TAG).d("exit() - resetting service");
                SDMService sdmService3 = localBinder3.service;
                Timber.tag(SDMService.TAG).d("reset()");
                sdmService3.taskRegistry.shutdown();
                WorkerHub workerHub = sdmService3.taskRegistry;
                synchronized (workerHub.workers) {
                    workerHub.processors.clear();
                    workerHub.workers2.clear();
                    return;
                }
            case 5:
                List currentUpdates = (List) obj;
                Timber.tag(Updater.logTag).i("Current updates: " + currentUpdates);
                return;
            case 7:
                Throwable exception2 = (Throwable) obj;
                Timber.tag(Updater.logTag).e(exception2, "Failed to uncache update data");
                return;
            case 8:
                UpdateCacheStore.UpdateCache cache = (UpdateCacheStore.UpdateCache) obj;
                Timber.tag(UpdateCacheStore.logTag).d("Uncaching: " + cache);
                return;
            case 10:
                // Kinds 10 and 11 log the same upgrade data at verbose and info level. The [t]
                // marker tells the two subscriptions apart in the log.
                MixedUpgradeData upgradeData = (MixedUpgradeData) obj;
                Timber.tag(UpgradeControl.TAG)
                        .v("upgradeData.onNext()   : %s", upgradeData);
                return;
            case 11:
                MixedUpgradeData upgradeData2 = (MixedUpgradeData) obj;
                Timber.tag(UpgradeControl.TAG)
                        .i("upgradeData.onNext()[t]: %s", upgradeData2);
                return;
            case 12:
                // Kinds 12 to 14 each log a failure of one source and name the stream that failed,
                // so a failure can be traced to the upgrade, license or in-app purchase repo.
                Throwable t = (Throwable) obj;
                Object[] args = new Object[0];
                Timber.tag(UpgradeControl.TAG).e(t, "unlockerRepo.upgradeData failed.", args);
                return;
            case 13:
                Throwable t2 = (Throwable) obj;
                Object[] args2 = new Object[0];
                Timber.tag(UpgradeControl.TAG).e(t2, "accountRepo.licenseData failed.", args2);
                return;
            case 14:
                Throwable t3 = (Throwable) obj;
                Object[] args3 = new Object[0];
                Timber.tag(UpgradeControl.TAG).e(t3, "iapRepo.iapData failed.", args3);
                return;
            case 15:
                AccountData accountData = (AccountData) obj;
                Timber.tag(AppsRepo.TAG)
                        .d("upgradeData.onNext(%s)", accountData);
                return;
            case 16:
                // Kind 16 runs when a client subscribes and logs the thread the subscription
                // happens on. Kind 17 in run logs the matching disposal.
                Disposable disposable = (Disposable) obj;
                Timber.tag(AppsRepo.TAG)
                        .v("Client sub: %s", Thread.currentThread());
                return;
            case 18:
                Throwable t4 = (Throwable) obj;
                Timber.tag(AppsRepo.TAG)
                        .e(t4, "Activation error");
                return;
            case 19:
                Throwable t5 = (Throwable) obj;
                Timber.tag(AppsRepo.TAG)
                        .e(t5, "Failed to uncache data");
                return;
            case 20:
                AccountData accountData2 = (AccountData) obj;
                Timber.tag(AppsRepo.TAG)
                        .i("Caching: %s", accountData2);
                return;
            case 22:
                Throwable t6 = (Throwable) obj;
                Timber.tag(AppsRepo.TAG)
                        .e(t6, "Caching failed");
                return;
            case 23:
                // Kinds 23 to 27 and the default trace the purchases and billing client streams:
                // subscription, errors and emitted items.
                Disposable disposable2 = (Disposable) obj;
                Timber.tag(BillingLog.TAG)
                        .v("purchases.onSubscribe()");
                return;
            case 25:
                Throwable t7 = (Throwable) obj;
                Timber.tag(BillingLog.TAG)
                        .w(t7, "purchases.onError()");
                return;
            case 26:
                Collection purchases = (Collection) obj;
                Timber.tag(BillingLog.TAG)
                        .d("purchases.onNext(): %s", purchases);
                return;
            case 27:
                Disposable disposable3 = (Disposable) obj;
                Timber.tag(BillingClientConnectionProvider.logTag)
                        .v("billingClient.onSubscribe()");
                return;
            // Every kind without its own case lands here and is logged as a billing client error,
            // so obj must be a Throwable.
            default:
                Throwable t8 = (Throwable) obj;
                Timber.tag(BillingClientConnectionProvider.logTag)
                        .w(t8, "billingClient.onError()");
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 0:
                // Kind 0 walks from the command shell handle down to the process session, logging
                // each step when RXSDebug.DEBUG is set. It returns a Single built from
                // MultiTask(11, session) and subscribed on the io scheduler, so that work runs off
                // the calling thread.
                RxCmdShell.SessionHandle sessionHandle = (RxCmdShell.SessionHandle) obj;
                if (RXSDebug.DEBUG) {
                    Timber.tag("RXS:RxCmdShell:Session").v("isAlive()");
                }
                RxShell.Session session = sessionHandle.session;
                if (RXSDebug.DEBUG) {
                    Timber.tag("RXS:RxShell:Session").v("isAlive()");
                }
                RxProcess.Session session2 = session.rxProcess;
                if (RXSDebug.DEBUG) {
                    Timber.tag("RXS:RxProcess:Session").v("isAlive()");
                }
                return io.reactivex.rxjava3.core.Single.create(new MultiTask(11, session2)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            case 1:
                RxProcess.Session session3 = (RxProcess.Session) obj;
                if (RXSDebug.DEBUG) {
                    Timber.tag("RXS:RxProcess:Session").v("input()");
                }
                // Kind 1 wraps the process's standard input in a UTF-8 writer. Text written
                // through the returned RxShell.Session reaches the process, and closing the writer
                // closes that stream.
                Process process = session3.process;
                OutputStream outputStream = process.getOutputStream();
                Charset charset = StandardCharsets.UTF_8;
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, charset);
                return new RxShell.Session(session3, outputStreamWriter);
            case 2:
                AccessibilityNodeInfo nodeInfo = (AccessibilityNodeInfo) obj;
                String crawlerTag = Crawler.logTag;
                // Every node maps to the same result, true with a null second value, whatever the
                // node holds.
                return new Crawler.Result(true, null);
            case 3:
                MixedUpgradeData upgradeData = (MixedUpgradeData) obj;
                String cleanerTag = GarriRenWorker.TAG;
                // Kind 3 yields a Boolean that is true only when GARRIREN is among the owned
                // upgrades.
                return upgradeData.upgrades.contains(Upgrade.GARRIREN);
            case 4:
                // Kinds 4 and 5 expose the worker's data subject and kind 6 its state subject, so
                // a flatMap can switch to that worker's stream.
                DataWorker module = (GarriRenWorker) obj;
                return module.dataSubject;
            case 5:
                DataWorker module2 = (GarriRenWorker) obj;
                return module2.dataSubject;
            case 6:
                Worker module3 = (GarriRenWorker) obj;
                return module3.stateSubject;
            case 7:
                List junks = (List) obj;
                // Kind 7 is true when any junk entry has a non-null nonRootPrivateCache, and the
                // loop stops at the first hit. An empty list gives false. For entries whose caches
                // are null, set, null, the loop ends on the second entry with true.
                if (junks.isEmpty()) return false;
                boolean anyMatch = false;
                Iterator it = junks.iterator();
                while (true) {
                    boolean z = true;
                    if (anyMatch || !it.hasNext()) {
                        break;
                    }
                    AppJunk junk = (AppJunk) it.next();
                    if (junk.nonRootPrivateCache == null) {
                        z = false;
                    }
                    anyMatch = z;
                }
                return anyMatch;
            case 8:
                // Kinds 8, 11, 13, 14, 16 and 17 expose the scan result's data subject, and kind
                // 10 exposes its result subject.
                DataWorker model = (AppScanResult) obj;
                int mode = AppControlPresenter.DEFAULT_MODE;
                return model.dataSubject;
            case 9:
                List items = (List) obj;
                int mode2 = AppControlPresenter.DEFAULT_MODE;
                // Kinds 9, 24 and 28 return a new list holding the same items, so adding or
                // removing items downstream does not touch the received list.
                return new ArrayList(items);
            case 10:
                Worker model2 = (AppScanResult) obj;
                int mode3 = AppControlPresenter.DEFAULT_MODE;
                return model2.resultSubject;
            case 11:
                DataWorker model3 = (AppScanResult) obj;
                int mode4 = AppControlPresenter.DEFAULT_MODE;
                return model3.dataSubject;
            case 12:
                List items2 = (List) obj;
                int mode5 = AppControlPresenter.DEFAULT_MODE;
                // Kind 12 counts, in one pass, how many apps fall under each filter. A single app
                // can add to several counters.
                int userCount = 0;
                int systemCount = 0;
                int instantCount = 0;
                int libraryCount = 0;
                int frozenCount = 0;
                int runningCount = 0;
                int stoppedCount = 0;
                int bootCount = 0;
                int movableCount = 0;
                int internetPermissionCount = 0;
                for (AppObject item : (List<AppObject>) items2) {
                    ReceiverInfo receiverInfo = item.get(ReceiverInfo.class);
                    StateInfo stateInfo = item.get(StateInfo.class);
                    FreezerInfo freezerInfo = item.get(FreezerInfo.class);
                    MoverInfo moverInfo = item.get(MoverInfo.class);
                    if (!item.getPackage().isSystemApp()) {
                        userCount++;
                    }
                    if (item.getPackage().isSystemApp()) {
                        systemCount++;
                    }
                    if (item.getPackage().getKind() == 2) {
                        instantCount++;
                    }
                    if (item.getPackage().getKind() == 3) {
                        libraryCount++;
                    }
                    // An app counts as frozen only when its freezer info is present with enabled
                    // false. Missing info counts as not frozen, and the other optional infos below
                    // are treated the same way.
                    if (freezerInfo != null && !freezerInfo.enabled) {
                        frozenCount++;
                    }
                    if (stateInfo != null && stateInfo.hasProcessInfo()) {
                        runningCount++;
                    }
                    if (stateInfo != null && stateInfo.forceStopped) {
                        stoppedCount++;
                    }
                    if (receiverInfo != null && !receiverInfo.getBootReceivers(false).isEmpty()) {
                        bootCount++;
                    }
                    if (moverInfo != null && moverInfo.movable) {
                        movableCount++;
                    }
                    PermissionRequest permissionInfo = item.get(PermissionRequest.class);
                    // The no-internet tally counts every app whose permission info is missing or
                    // whose internetAccess is not 1, so apps without that info also appear under
                    // NO_INTERNET.
                    boolean z = permissionInfo != null ? permissionInfo.internetAccess == 1 : false;
                    if (!z) {
                        internetPermissionCount++;
                    }
                }
                ArrayList filterItems = new ArrayList();
                int allCount = items2.size();
                // The all-items entry is always added first, with a null filter type and the full
                // list size. For an empty list its count is 0.
                filterItems.add(new FilterBox.FilterItem(null, allCount, R.string.all_items, R.color.textcolor_primary_default));
                // The other entries follow in fixed order and only with a non-zero count. For
                // example, 3 apps, 2 user and 1 system, each with internetAccess 1 and no other
                // state, give All 3, User 2, System 1.
                if (userCount > 0) {
                    FilterType filterType = FilterType.USER;
                    filterItems.add(new FilterBox.FilterItem(filterType, userCount, R.string.tag_user, R.color.tag_user));
                }
                if (systemCount > 0) {
                    FilterType filterType2 = FilterType.SYSTEM;
                    filterItems.add(new FilterBox.FilterItem(filterType2, systemCount, R.string.tag_system, R.color.tag_system_package));
                }
                if (instantCount > 0) {
                    FilterType filterType3 = FilterType.INSTANT_APP;
                    filterItems.add(new FilterBox.FilterItem(filterType3, instantCount, R.string.label_instant_app, R.color.tag_instantapp));
                }
                if (libraryCount > 0) {
                    FilterType filterType4 = FilterType.LIBRARY;
                    filterItems.add(new FilterBox.FilterItem(filterType4, libraryCount, R.string.label_library_app, R.color.tag_library));
                }
                if (frozenCount > 0) {
                    FilterType filterType5 = FilterType.FROZEN;
                    filterItems.add(new FilterBox.FilterItem(filterType5, frozenCount, R.string.tag_frozen, R.color.tag_frozen));
                }
                if (runningCount > 0) {
                    FilterType filterType6 = FilterType.RUNNING;
                    filterItems.add(new FilterBox.FilterItem(filterType6, runningCount, R.string.tag_running, R.color.tag_running));
                }
                if (stoppedCount > 0) {
                    FilterType filterType7 = FilterType.STOPPED;
                    filterItems.add(new FilterBox.FilterItem(filterType7, stoppedCount, R.string.tag_stopped, R.color.tag_stopped));
                }
                if (bootCount > 0) {
                    FilterType filterType8 = FilterType.BOOT;
                    filterItems.add(new FilterBox.FilterItem(filterType8, bootCount, R.string.boot, R.color.tag_boot));
                }
                if (movableCount > 0) {
                    FilterType filterType9 = FilterType.MOVABLE;
                    filterItems.add(new FilterBox.FilterItem(filterType9, movableCount, R.string.tag_movable, R.color.tag_movable));
                }
                if (internetPermissionCount > 0) {
                    FilterType filterType10 = FilterType.NO_INTERNET;
                    filterItems.add(new FilterBox.FilterItem(filterType10, internetPermissionCount, R.string.label_no_internet, R.color.state_p3));
                }
                return filterItems;
            case 13:
                AppScanResult model4 = (AppScanResult) obj;
                return model4.dataSubject;
            case 14:
                AppScanResult model5 = (AppScanResult) obj;
                return model5.dataSubject;
            case 15:
                AppObject appObject = (AppObject) obj;
                String activityTag = ActivityManagerPresenter.TAG;
                // Kind 15 lists only exported activities. An app with no Activities info yields an
                // empty list rather than null.
                List receivers = new ArrayList();
                Activities activities = appObject.get(Activities.class);
                if (activities != null) {
                    List shown = new ArrayList();
                    for (ActivityInfo activityInfo : (ArrayList<ActivityInfo>) activities.activityInfos) {
                        if (activityInfo.exported) {
                            shown.add(activityInfo);
                        }
                    }
                    receivers.addAll(shown);
                }
                return receivers;
            case 16:
                DataWorker model6 = (AppScanResult) obj;
                String detailsTag = DetailsPresenter.TAG;
                return model6.dataSubject;
            case 17:
                return ((AppScanResult) obj).dataSubject;
            case 18:
                AppObject appObject2 = (AppObject) obj;
                String receiverTag = ReceiverManagerPresenter.TAG;
                List receivers2 = new ArrayList();
                // Kind 18 copies all of the app's receivers into a new list, which is empty when
                // the app has no ReceiverInfo.
                ReceiverInfo receiverInfo2 = appObject2.get(ReceiverInfo.class);
                if (receiverInfo2 != null) {
                    receivers2.addAll(receiverInfo2.receivers);
                }
                return receivers2;
            case 19:
                // Kinds 19 to 21, 23, 26 and 27 expose the worker's data subject.
                BiggestWorker module4 = (BiggestWorker) obj;
                return module4.dataSubject;
            case 20:
                QuabeFenWorker module5 = (QuabeFenWorker) obj;
                return module5.dataSubject;
            case 21:
                QuabeFenWorker module6 = (QuabeFenWorker) obj;
                return module6.dataSubject;
            case 22:
                Corpse corpse = (Corpse) obj;
                String corpseTag = CorpsePresenter.TAG;
                List filters = corpse.content;
                // Kind 22 sorts a copy of the corpse content with StorageFile.COMPARATOR, so the
                // corpse's own list keeps its order. It then pairs the corpse with the sorted
                // copy.
                List exampleData = new ArrayList(filters);
                Collections.sort(exampleData, StorageFile.COMPARATOR);
                Pair pair = Pair.create(corpse, exampleData);
                return pair;
            case 23:
                DatabasesWorker module7 = (DatabasesWorker) obj;
                return module7.dataSubject;
            case 24:
                List items3 = (List) obj;
                return new ArrayList(items3);
            case 25:
                MixedUpgradeData upgradeData2 = (MixedUpgradeData) obj;
                String duplicatesTag = DuplicatesWorker.TAG;
                // Kind 25 rejects null data before it tests for the DUPLICATES upgrade.
                checks.Preconditions.checkNotNullParameter("data", upgradeData2);
                return upgradeData2.upgrades.contains(Upgrade.DUPLICATES);
            case 26:
                DataWorker module8 = (DuplicatesWorker) obj;
                int defaultIndex = DuplicatesPresenter.DEFAULT_INDEX;
                return module8.dataSubject;
            case 27:
                DuplicatesWorker module9 = (DuplicatesWorker) obj;
                return module9.dataSubject;
            case 28:
                List items4 = (List) obj;
                return new ArrayList(items4);
            default:
                List junks2 = (List) obj;
                // The default branch sorts the received list in place, using ObjectPool(13) as the
                // comparator, and returns that same list. The caller's list is therefore reordered
                // too.
                Collections.sort(junks2, new ObjectPool(13));
                return junks2;
        }
    }

    @Override
    public void run() {
        // Kinds other than 17 and 24 log the billing client's finally event.
        switch (kind) {
            case 17:
                Timber.tag(AppsRepo.TAG).v("Client disp");
                return;
            case 24:
                Timber.tag(BillingLog.TAG).v("purchases.onFinally()");
                return;
            default:
                Timber.tag(BillingClientConnectionProvider.logTag).v("billingClient.onFinally()");
                return;
        }
    }

    @Override
    public boolean test(Object obj) {
        switch (kind) {
            case 6:
                UpdateCacheStore.UpdateCache cache = (UpdateCacheStore.UpdateCache) obj;
                String updaterTag = Updater.logTag;
                // Kind 6 lets through only caches not marked stale.
                return !cache.isStale;
            case 9:
                MixedUpgradeData upgradeData = (MixedUpgradeData) obj;
                String upgradeTag = UpgradeControl.TAG;
                // Kind 9 passes data that is either ready or already holds an upgrade, so data
                // that is not ready but has upgrades still gets through.
                return upgradeData.ready || upgradeData.hasUpgrade();
            default:
                AccountData accountData = (AccountData) obj;
                String accountTag = AppsRepo.TAG;
                Set<AccountData.LicenseType> licenseTypes = accountData.licenseTypes;
                // The default branch passes account data only when its license type set is
                // non-null and non-empty.
                return !(licenseTypes == null || licenseTypes.isEmpty());
        }
    }
}
