/*
 * Dispatches many small Rx and UI callbacks through one class whose integer variant, fixed at
 * construction, picks the branch each interface method runs. The accept branches mostly log shell
 * session, root-node and keep-alive events, several of them only while the shell registry's debug
 * flag is set. The apply branches pull streams out of explorer workers, services and upgrade data,
 * map billing errors and purchases, build upgrade lists and check package signatures. Because
 * every method switches on the same field and casts its argument, an instance only works where the
 * argument type matches its variant; another type fails with a ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

import com.android.billingclient.api.Purchase;

import app.unlocker.UnlockerData;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.accessibility.core.ACCService;
import eu.lorvebex.sdn.garriren.core.GarriRenTask;
import eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask;
import eu.lorvebex.sdn.garriren.ui.settings.GarriRenSettingsFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.AppObjectPresenter;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.updates.Update;
import eu.lorvebex.sdn.main.core.upgrades.iap.BillingClientException;
import eu.lorvebex.sdn.main.core.upgrades.iap.GPlayServiceException;

import core.ValueHolder;
import app.root.RootContext;
import app.di.SignatureChecker;
import app.shell.ShellRegistry;
import app.updater.Updater;
import app.worker.Worker;
import app.mvp.Presenter;
import ui.mvp.BasePresenter;
import search.SearchTaskFactory;
import explorer.ExplorerWorker;
import billing.IapService;
import billing.IapData;
import billing.IapRepository;
import billing.SkuMapper;
import iap.IapPresenter;
import upgrade.MixedUpgradeData;
import upgrade.Upgrade;
import upgrade.UpgradeSource;
import upgrade.UpgradeInfo;
import kotlin.Pair;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;
import callbacks.FilterCallback;
import callbacks.IndexedCallback;
import functions.IndexedFunction;
import checks.Preconditions;
import text.StringBuilders;
import accessibility2.Crawler;
import accessibility2.AccessibilityNodeInfoKt;
import automation.NodeWalker;
import logging.Logger2;
import logging.Logger2.LogBuilder;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * One callback object for many call sites; {@code variant} selects which behaviour each callback method runs.
 */
public final class CallbackDispatcher
        implements io.reactivex.rxjava3.functions.Action,
                   io.reactivex.rxjava3.functions.Consumer,
                   RootContext.RootComponent,
                   io.reactivex.rxjava3.functions.Predicate,
                   SingleOnSubscribe,
                   EditTextPreference.OnBindEditTextListener,
                   BasePresenter.ViewAction,
                   io.reactivex.rxjava3.functions.Function {

    /**
     * Branch selector shared by all callback methods, and the same number means different things
     * in each: variant 5, for example, maps an explorer worker in apply, quotes a su command in
     * wrapForSu and falls to the default warning in accept.
     */
    public final int variant;

    /**
     * Stores the selector without validation, so an unlisted number falls through to each method's
     * default or trailing branch.
     */
    public CallbackDispatcher(int n) {
        this.variant = n;
    }

    /**
     * Ignores the variant: every instance requires a non-null EditText and sets the same hint,
     * whose newline splits it into two rows.
     */
    @Override
    public void onBindEditText(EditText editText) {
        int i = GarriRenSettingsFragment.DEFAULT_INDEX;
        Preconditions.checkParameter("it", editText);
        editText.setHint("Storage\nClear cache");
    }


    /**
     * Casts o to the type its variant expects before logging; variants 1, 2, 3, 7, 10, 11 and 16
     * to 18 log only while ShellRegistry.debug is set, whereas 8, 12, 14 and 21 to 25 log
     * regardless of that flag.
     */
    @Override
    public void accept(Object o) {
        switch (this.variant) {
            case 1:
                Throwable th = (Throwable) o;
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxProcess:Session").debugError(th, "destroy():doOnError");
                    return;
                }
                return;
            case 2:
                Integer num = (Integer) o;
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxProcess:Session").debug("waitFor():doOnSuccess %s", num);
                    return;
                }
                return;
            case 3:
                Throwable th2 = (Throwable) o;
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxProcess:Session").debugError(th2, "waitFor():doOnError");
                    return;
                }
                return;
            case 7:
                Throwable th3 = (Throwable) o;
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxShell").debugError(th3, "open():doOnError");
                    return;
                }
                return;
            case 8:
                Throwable th4 = (Throwable) o;
                Logger2.tag("RXS:RxShell").warn(th4, "Error resetting session.");
                return;
            case 9:
                // Variants 9 and 13 take a String and return without logging, so those lines pass
                // through silently.
                String str = (String) o;
                return;
            case 10:
                Integer num2 = (Integer) o;
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxShell:Session").debug("close():doOnSuccess %s", num2);
                    return;
                }
                return;
            case 11:
                Throwable th5 = (Throwable) o;
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxShell:Session").debugError(th5, "close():doOnError");
                    return;
                }
                return;
            case 12:
                Logger2.logWarning((Throwable) o, "OutputLines KeepAlive");
                return;
            case 13:
                String str2 = (String) o;
                return;
            case 14:
                Throwable th6 = (Throwable) o;
                // Only a fixed message is written here; the throwable's details do not appear in
                // the output.
                Logger2.log("ErrorLines KeepAlive");
                return;
            case 16:
                Throwable th8 = (Throwable) o;
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxShell:Session").debugError(th8, "cancel():doOnError");
                    return;
                }
                return;
            case 17:
                Integer num3 = (Integer) o;
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxShell:Session").debug("waitFor():doOnSuccess %s", num3);
                    return;
                }
                return;
            case 18:
                Throwable th9 = (Throwable) o;
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxShell:Session").debugError(th9, "waitFor():doOnError");
                    return;
                }
                return;
            // Variants 21 and 25 log the node's toString form, while 23 logs the describe() form
            // after a null check.
            case 21:
                StringBuilder sb = new StringBuilder();
                AccessibilityNodeInfo info = (AccessibilityNodeInfo) o;
                sb.append("Found root-node: ");
                sb.append(info);
                Logger2.tag(Crawler.logTag).verbose(sb.toString());
                return;
            case 22:
                Throwable error = (Throwable) o;
                Logger2.tag(Crawler.logTag).verbose("No valid root-node found: %s", error.toString());
                return;
            case 23:
                AccessibilityNodeInfo root = (AccessibilityNodeInfo) o;

                String logTag = Crawler.logTag;
                LogBuilder log = Logger2.tag(logTag);
                Object[] args = new Object[1];
                // The check runs before describe, so a null root is rejected here under the name
                // "it".
                Preconditions.checkExpression("it", root);
                args[0] = AccessibilityNodeInfoKt.describe(root);

                log.debug("Current root: %s", args);
                return;
            case 24:
                Throwable th11 = (Throwable) o;
                Logger2.tag(NodeWalker.logTag).error(th11, "Error");
                return;
            case 25:
                StringBuilder sb2 = new StringBuilder();
                AccessibilityNodeInfo info2 = (AccessibilityNodeInfo) o;
                sb2.append("Found root-node: ");
                sb2.append(info2);
                Logger2.tag(NodeWalker.logTag).debug(sb2.toString());
                return;
            // Every variant not listed above, including 0, 4, 5 and 26, lands here and must
            // receive a Throwable; any other argument throws ClassCastException on the cast.
            default:
                Throwable error2 = (Throwable) o;
                Logger2.tag(NodeWalker.logTag).warn(error2, "No valid root-node found");
                return;
        }
    }


    /**
     * Returns a value or stream derived from obj per variant; variants outside 0 to 28 skip the
     * switch and reach the Set lookup at the end.
     */
    @Override
    public Object apply(Object obj) {
        int index = this.variant;
        // Both locals matter only to variant 20, where z2 starts true and is cleared by any failed
        // check.
        Context context = null;
        boolean z2 = true;
        switch (index) {
            // Variants 0, 2 and 6 all return the worker's paste tool, 1 its event subject and 3
            // its state subject.
            case 0:
                return ((ExplorerWorker) obj).pasteTool;
            case 1:
                return ((ExplorerWorker) obj).eventSubject;
            case 2:
                return ((ExplorerWorker) obj).pasteTool;
            case 3:
                return ((ExplorerWorker) obj).stateSubject;
            case 4:
                // Variant 4 maps the state subject with factory mode 0 and variant 5 maps the
                // event subject with mode 1, each factory bound to the same worker.
                ExplorerWorker explorerWorker = (ExplorerWorker) obj;
                SearchTaskFactory searchTaskFactory = new SearchTaskFactory(explorerWorker, 0);
                // Calling getClass() throws NullPointerException here if the subject is null,
                // before map is reached.
                explorerWorker.stateSubject.getClass();
                return explorerWorker.stateSubject.map(searchTaskFactory);
            case 5:
                ExplorerWorker explorerWorker2 = (ExplorerWorker) obj;
                SearchTaskFactory searchTaskFactory2 = new SearchTaskFactory(explorerWorker2, 1);
                explorerWorker2.eventSubject.getClass();
                return explorerWorker2.eventSubject.map(searchTaskFactory2);
            case 6:
                return ((ExplorerWorker) obj).pasteTool;
            case 7:
                ValueHolder valueHolder = (ValueHolder) obj;
                // Fails fast on a null value, so the cast yields a non-null Boolean that can be
                // unboxed downstream.
                Preconditions.checkNotNull(valueHolder.value);
                return (Boolean) valueHolder.value;
            // Variants 8, 10, 11, 25 and 28 read mixed upgrade data: 8 tests for the scheduler
            // upgrade, 25 asks whether it is unlocked, and the others return the upgrade
            // collection itself.
            case 8:
                return ((MixedUpgradeData) obj).upgrades.contains(Upgrade.SCHEDULER);
            case 9:
                // Turns an update-check failure into an empty list after a warning, so the stream
                // carries on with no updates instead of ending in an error.
                Throwable th = (Throwable) obj;
                Logger2.tag(Updater.logTag).warn(th, "Error checking for updates.");
                return EmptyList.INSTANCE;
            case 10:
                return ((MixedUpgradeData) obj).upgrades;
            case 11:
                return ((MixedUpgradeData) obj).upgrades;
            case 12:
                return ((IapService) obj).purchases;
            case 13:
                // The pair holds the billing service first and the purchase second; the purchase
                // is logged and null-checked, then acknowledged through a Single whose success
                // runs a callback bound to that purchase.
                Pair pair = (Pair) obj;
                String str = IapRepository.logTag;
                IapService iapService = (IapService) pair.getFirst();
                Purchase purchase = (Purchase) pair.getSecond();
                Logger2.tag(IapRepository.logTag).info("Acknowledging purchase: %s", purchase);
                Preconditions.checkExpression("purchase", purchase);
                iapService.getClass();
                Single acknowledgeSingle = Single.create(new FilterCallback(13, iapService, purchase));
                IndexedCallback callback = new IndexedCallback(21, purchase);
                return acknowledgeSingle.doOnSuccess(callback);
            case 14:
                // Variants 14 and 18 behave the same: a non-null purchase collection is mapped
                // through SkuMapper.mapPurchases.
                Collection collection = (Collection) obj;
                String str2 = IapRepository.logTag;
                IapData iapData = SkuMapper.defaults;
                Preconditions.checkExpression("it", collection);
                return SkuMapper.mapPurchases(collection);
            case 15:
                // Response code 3 from a BillingClientException becomes an empty Observable, so
                // the subscriber sees completion with no items; any other error, including a
                // BillingClientException whose result is null, is re-emitted unchanged.
                Throwable th2 = (Throwable) obj;
                String str3 = IapRepository.logTag;
                Preconditions.checkParameter("error", th2);
                if (th2 instanceof BillingClientException) {
                    com.android.billingclient.api.BillingResult billingResult = ((BillingClientException) th2).result;
                    Integer billingErrorCode = billingResult == null ? null : billingResult.getResponseCode();
                    if (billingErrorCode != null && billingErrorCode.intValue() == 3) {
                        return Observable.empty();
                    }
                }
                io.reactivex.rxjava3.functions.Supplier errorSupplier = Functions.justSupplier(th2);
                return Observable.error(errorSupplier);
            case 16:
                IapService iapService2 = (IapService) obj;
                // Each emission of the purchases stream is an iterable, and concatMapIterable with
                // identity flattens it in order; for example [A, B] then [C] yields A, B, C, each
                // then mapped with a function bound to the service.
                Observable source = iapService2.purchases;
                Preconditions.checkParameter("$this$concatMapIterable", source);
                Observable iterableSource = source.concatMapIterable(Functions.identity());
                IndexedFunction mapper = new IndexedFunction(14, iapService2);
                return iterableSource.map(mapper);
            case 17:
                IapService iapService3 = (IapService) obj;
                // Wraps a callback bound to the service in Single.create, so nothing runs until
                // the Single is subscribed.
                IndexedCallback callback2 = new IndexedCallback(17, iapService3);
                iapService3.getClass();
                return Single.create(callback2);
            case 18:
                Collection collection2 = (Collection) obj;
                String str4 = IapRepository.logTag;
                IapData iapData2 = SkuMapper.defaults;
                Preconditions.checkExpression("it", collection2);
                return SkuMapper.mapPurchases(collection2);
            case 19:
                // Response codes 3, 2, -1 and -3 are wrapped in GPlayServiceException; every other
                // throwable, or a BillingClientException with a null result, is emitted as it is.
                Throwable th3 = (Throwable) obj;
                if (th3 instanceof BillingClientException) {
                    com.android.billingclient.api.BillingResult billingResult2 = ((BillingClientException) th3).result;
                    Integer billingErrorCode2 = billingResult2 == null ? null : billingResult2.getResponseCode();
                    if ((billingErrorCode2 != null && billingErrorCode2.intValue() == 3)
                            || (billingErrorCode2 != null && billingErrorCode2.intValue() == 2)
                            || (billingErrorCode2 != null && billingErrorCode2.intValue() == -1)
                            || (billingErrorCode2 != null && billingErrorCode2.intValue() == -3)) {
                        GPlayServiceException gpe = new GPlayServiceException(th3);
                        io.reactivex.rxjava3.functions.Supplier gplayError = Functions.justSupplier(gpe);
                        return Single.error(gplayError);
                    }
                }
                Objects.requireNonNull(th3, "throwable is null");
                io.reactivex.rxjava3.functions.Supplier billingError = Functions.justSupplier(th3);
                return Single.error(billingError);
            case 20:
                // Builds UnlockerData from the other package's info and a flag that is true only
                // if both packages pass the same signature test. Trace: own primary true and other
                // primary false skips the secondary test and gives false; both primary false but
                // both secondary true gives true.
                SignatureChecker checker = (SignatureChecker) obj;
                checker.getClass();
                PackageInfo packageInfo = null;
                try {
                    // A missing package leaves packageInfo null instead of throwing, and the
                    // signature check below still runs.
                    packageInfo = checker.context.getPackageManager().getPackageInfo("com.example.sdn", 0);
                } catch (PackageManager.NameNotFoundException unused) {
                }
                // Context creation and the signature lookups run under the checker's lock, so
                // concurrent calls on one checker are serialised; runtime failures while creating
                // the context are logged or reported and end like a missing package, with the flag
                // false.
                synchronized (checker) {
                    try {
                        context = checker.context.createPackageContext("com.example.sdn", 0);
                    } catch (PackageManager.NameNotFoundException unused2) {
                    } catch (NullPointerException e) {
                        Logger2.logException(e);
                    } catch (RuntimeException e2) {
                        Logger2.tree.report(e2);
                    }
                    if (context != null) {
                        // Both packages must match; the secondary signature is only checked when neither has the primary one.
                        try {
                            boolean ownSigned = checker.matchesPrimarySignature(checker.context.getPackageName());
                            boolean otherSigned = checker.matchesPrimarySignature(context.getPackageName());
                            if (!ownSigned && !otherSigned) {
                                ownSigned = checker.matchesSecondarySignature(checker.context.getPackageName());
                                otherSigned = checker.matchesSecondarySignature(context.getPackageName());
                            }
                            // Either side failing clears the flag; a NameNotFoundException during
                            // the lookups clears it as well.
                            if (!ownSigned || !otherSigned) {
                                z2 = false;
                            }
                        } catch (PackageManager.NameNotFoundException unused3) {
                            z2 = false;
                        }
                    } else {
                        z2 = false;
                    }
                }
                return new UnlockerData(packageInfo, z2);
            case 21:
                // Variants 21 and 26 read straight from the bound service: 21 its running subject,
                // 26 its task registry.
                return ((SDMService.LocalBinder) obj).service.runningSubject;
            case 22:
                // Requires a non-empty list; only the first update is returned, and an empty list
                // throws IndexOutOfBoundsException.
                return (Update) ((List) obj).get(0);
            case 23:
                // Inverts isPro, so the result is true only for data that is not pro.
                return !((IapData) obj).isPro;
            case 24:
                // Maps each upgrade to an UpgradeInfo with icon, label and description resources,
                // keeping input order; ordinal 12 becomes the coffee entry and 13 the pizza entry,
                // and any other upgrade aborts the whole mapping with
                // NoWhenBranchMatchedException, so the list may hold only those two.
                ArrayList arrayList = (ArrayList) obj;
                int n2 = IapPresenter.defaultState;
                ArrayList paid = new ArrayList();
                Preconditions.checkExpression("upgrades", arrayList);
                Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    Upgrade upgrade = (Upgrade) iterator.next();
                    Preconditions.checkExpression("it", upgrade);
                    switch (upgrade.ordinal()) {
                        case 12:
                            paid.add(new UpgradeInfo(upgrade, R.drawable.ic_coffee_white_24dp, R.string.label_donation_coffee, R.string.description_donation_coffee));
                            break;
                        case 13:
                            paid.add(new UpgradeInfo(upgrade, R.drawable.ic_local_pizza, R.string.label_donation_pizza, R.string.description_donation_pizza));
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                return paid;
            case 25:
                return ((MixedUpgradeData) obj).isUnlocked();
            case 26:
                return ((SDMService.LocalBinder) obj).service.taskRegistry;
            case 27:
                Worker worker = (Worker) obj;
                // Maps the worker's observed state with a function bound to that same worker.
                Observable stateSource = worker.observeState();
                IndexedFunction mapper2 = new IndexedFunction(19, worker);
                return stateSource.map(mapper2);
            case 28:
                return ((MixedUpgradeData) obj).upgrades;
        }
        // Variants above 28, and negative ones, treat obj as a Set of upgrades and report whether
        // QUICKACCESS is in it.
        return ((Set) obj).contains(Upgrade.QUICKACCESS);
    }

    // Quotes the command and runs it through su in the system_app context.
    public String wrapForSu(String s) {
        // Only variant 5 rewrites the string; every other variant returns it unchanged. Wrapping
        // in single quotes and turning each ' into '\'' keeps the command a single shell word, so
        // it's becomes 'it'\''s', and stdin comes from /dev/null so the command reads end of input
        // at once instead of inheriting stdin.
        switch (this.variant) {
            case 5:
                s = StringBuilders.concat(new StringBuilder("su --context u:r:system_app:s0 -c "),
                        s == null ? null : "'" + s.replace("'", "'\\''") + "'", " < /dev/null");
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Ignores the variant; the callback must be an AppObjectView, which is told that the app was
     * uninstalled.
     */
    @Override
    public void apply2(Presenter.PresenterCallback presenterCallback) {
        ((AppObjectPresenter.AppObjectView) presenterCallback).onAppUninstalled();
    }

    /**
     * Reads the static service once so the null check and onSuccess see the same reference; when
     * it is absent, tryOnError returns false if the emitter is already disposed, and the error
     * then goes to RxJavaPlugins.onError instead of being dropped.
     */
    @Override
    public void subscribe(SingleEmitter emitter) {
        ACCService service = ACCService.instance;
        if (service == null) {
            IllegalStateException error = new IllegalStateException("Accessbility service unavailable");
            if (!emitter.tryOnError(error)) {
                RxJavaPlugins.onError(error);
            }
        } else {
            emitter.onSuccess(service);
        }
    }

    /**
     * Variant 0 logs the process-session destroy completion and any other variant logs the
     * shell-session cancel completion, both only while ShellRegistry.debug is set.
     */
    @Override
    public void run() {
        switch (this.variant) {
            case 0:
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxProcess:Session").debug("destroy():doOnComplete");
                    return;
                }
                return;
            default:
                if (ShellRegistry.debug) {
                    Logger2.tag("RXS:RxShell:Session").debug("cancel():doOnComplete");
                    return;
                }
                return;
        }
    }

    /**
     * Variant 19 expects an UpgradeSource and passes it when unlocked; every other variant expects
     * a GarriRenTask.Result and keeps only scan results, so null or any other result type gives
     * false.
     */
    @Override
    public boolean test(Object obj) {
        switch (this.variant) {
            case 19:
                return ((UpgradeSource) obj).isUnlocked();
        }
        return ((GarriRenTask.Result) obj) instanceof ScanTask.Result;
    }
}
