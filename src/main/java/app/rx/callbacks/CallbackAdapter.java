/*
 * Routes many small RxJava, LiveData, presenter-view and package-manager callbacks through one
 * class: each interface method switches on the int type fixed at construction, casts arg to the
 * object that branch captured, and casts the incoming value to what that branch expects. A type
 * number means something different in each method, so type 17 forwards a worker status in accept
 * but pairs a binder with upgrade data in apply. Some apply branches build further instances to
 * compose a stream: type 15 maps through type 17, and type 21 filters through the test type 0 and
 * maps through type 22. The adapter holds no mutable state of its own, because type and arg are
 * final. Side effects land on the objects held in arg or passed in, and apply lets checked
 * exceptions escape through rethrow$.
 */
package app.rx.callbacks;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.Log;
import android.util.Pair;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;

import app.debug.DebugSettings2;
import app.debug.SysInfoObserver;

import eu.lorvebex.sdn.accessibility.core.ACCService;
import eu.lorvebex.sdn.garriren.core.GarriRenTask;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.ReceiverSource;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.tasks.FileDeleteTask;
import eu.lorvebex.sdn.tools.debug.recording.core.RecorderService;
import eu.lorvebex.sdn.tools.debug.recording.ui.RecorderActivity;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.ui.AbstractWorkerUIFragment;
import eu.lorvebex.sdn.ui.LLListView;
import eu.lorvebex.sdn.ui.RegexEditorView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.Subject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

import kotlin.jvm.functions.Function1;

import tools.ObserverHolder;
import app.core.OptionalValue;

/**
 * Shared implementation of several small callbacks; {@link #type} selects the behaviour
 * and {@link #arg} holds the captured value.
 */
public final class CallbackAdapter implements io.reactivex.rxjava3.functions.Function<Object, Object>, io.reactivex.rxjava3.functions.Predicate<Object>,
        io.reactivex.rxjava3.functions.Consumer<Object>, ui.mvp.BasePresenter.ViewAction, Observer<Object>,
        app.apps.IpcFunnel.IpcQuery<Object> {
    /**
     * Selects the branch in whichever interface method is called. A number that no case of that
     * method lists falls into its default branch, which then casts arg to the default's type, so a
     * mismatched number surfaces as a ClassCastException rather than a no-op.
     */
    public final int type;
    /**
     * The value captured for the branch, such as a presenter, module, subject, task or comparison
     * target. It is cast freshly on every call, so one instance must only ever be used through the
     * method whose branch matches the captured type.
     */
    public final Object arg;

    public CallbackAdapter(int type, Object arg) {
        this.type = type;
        this.arg = arg;
    }

    /**
     * Leaves arg null. Every branch shown reads arg, so an instance built this way reaches a null
     * wherever its branch casts and uses the captured value.
     */
    public CallbackAdapter(int type) {
        this(type, null);
    }

    /**
     * Backs accept type 24. arg is the ScopeBinder, and the incoming value is an OptionalValue.
     * Only an empty value, one whose value field is null, triggers the clean-up of the VIEW-scope
     * subscriptions. A present value leaves them untouched.
     */
    private final void onScopeValue(Object o) {
        rxscope.ScopeBinder binder = (rxscope.ScopeBinder) arg;
        OptionalValue value = (OptionalValue) o;
        String tag = rxscope.ScopeBinder.TAG;
        checks.Preconditions.checkNotNullParameter("this$0", binder);
        // The ternary-to-int comparison is just a null test on the wrapped value.
        if ((value.value != null ? 1 : 0) == 0) {
            // Kotlin's MapsKt.getValue throws NoSuchElementException instead of returning null, so
            // the binder must already hold a container for the VIEW event.
            CompositeDisposable disposables = (CompositeDisposable) kotlin.collections.MapsKt.getValue(binder.disposables,
                    rxscope.ScopeBinder.Scope.Event.VIEW);
            // Disposes what the container holds and leaves it open for new subscriptions; a
            // container disposed already is left alone.
            disposables.clear();
        }
    }

    /**
     * Runs one package-manager lookup chosen by type, and the result's class differs per branch: a
     * launch Intent for types 0 and 3, a receiver list for 1, an enabled-state int for 2, a
     * resolved activity for 4, and package info otherwise. getLaunchIntentForPackage and
     * resolveActivity return null when nothing matches, so callers of those branches must accept
     * null.
     */
    @Override
    public Object query(PackageManager manager) {
        int type = this.type;
        Object target = arg;
        switch (type) {
            case 0:
                // Type 0 takes the package name straight from the captured AppObject.
                return manager.getLaunchIntentForPackage(((apps.AppObject) target).packageName);
            case 1:
                {
                    eu.lorvebex.sdn.appcontrol.core.modules.receiver.Receiver.IntentType broadcast = (eu.lorvebex.sdn.appcontrol.core.modules.receiver.Receiver.IntentType) target;
                    String tag = ReceiverSource.TAG;
                    // The getClass call only dereferences the captured value, so a null intent
                    // type fails here with a NullPointerException before its action name is read.
                    broadcast.getClass();
                    // Builds a bare Intent from the action name alone, so matches depend only on
                    // receivers registered for that action.
                    return manager.queryBroadcastReceivers(new Intent(broadcast.actionName), 544);
                }
            case 2:
                {
                    eu.lorvebex.sdn.appcontrol.core.modules.receiver.Receiver receiver = (eu.lorvebex.sdn.appcontrol.core.modules.receiver.Receiver) target;
                    String tag = ReceiverSource.TAG;
                    // The same dereference check as in type 1, applied to the receiver before its
                    // names are used.
                    receiver.getClass();
                    // The component is addressed by the receiver's package and class names, so
                    // both must name an existing receiver for the setting to mean anything.
                    return manager.getComponentEnabledSetting(new ComponentName(receiver.packageName, receiver.receiverName));
                }
            case 3:
                {
                    app.details.cards.DetailsPresenter fragment = (app.details.cards.DetailsPresenter) target;
                    String tag = app.details.cards.DetailsPresenter.TAG;
                    checks.Preconditions.checkNotNullParameter("this$0", fragment);
                    checks.Preconditions.checkNotNullParameter("it", manager);
                    // Type 3 reads the presenter's current app at call time, not at construction,
                    // so the lookup follows whatever app the presenter shows when the query runs.
                    apps.AppObject current = fragment.currentAppObject;
                    // An unset currentAppObject ends the branch through
                    // throwUninitializedPropertyAccessException. The following throw null only
                    // closes the branch for the compiler and raises a NullPointerException should
                    // that call ever return.
                    if (current == null) {
                        checks.Preconditions.throwUninitializedPropertyAccessException("currentAppObject");
                        throw null;
                    }
                    return manager.getLaunchIntentForPackage(current.packageName);
                }
            case 4:
                {
                    Intent intent = (Intent) target;
                    String tag = app.databases.DatabasesWorker.TAG;
                    // Returns null when no activity can handle the captured intent, which callers
                    // can use as a test for whether the intent can be started.
                    return manager.resolveActivity(intent, 65536);
                }
            default:
                {
                    // Reached by every type other than 0 to 4, so any unlisted number treats arg
                    // as a FileIconSource.
                    iconsource.FileIconSource apk = (iconsource.FileIconSource) target;
                    // The archive's own package info, without its activities.
                    return manager.getPackageArchiveInfo(apk.file.getPath(), 0);
                }
        }
    }

    /**
     * Consumer entry point: each branch acts for its side effect and returns nothing. The emitted
     * value is ignored by some branches and forwarded or inspected by others.
     */
    @Override
    public void accept(Object o) {
        switch (type) {
            case 1:
                {
                    onboarding.SetupPresenter module = (onboarding.SetupPresenter) arg;
                    setup2.SetupEnvelope envelope = (setup2.SetupEnvelope) o;
                    checks.Preconditions.checkNotNullParameter("this$0", module);
                    // The setup screen closed before its run finished: the run ends as aborted.
                    module.controller.updateEnvelope(true);
                    return;
                }
            case 2:
                {
                    notificationstep.FilesRepo module = (notificationstep.FilesRepo) arg;
                    setup2.SetupEnvelope envelope = (setup2.SetupEnvelope) o;
                    checks.Preconditions.checkNotNullParameter("this$0", module);
                    // Type 2 ignores the envelope's contents and always posts the NOTIFICATION
                    // step as granted to the setup controller.
                    setup2.SetupController.StepUpdate update = new setup2.SetupController.StepUpdate<>(setup2.SetupStep.StepType.NOTIFICATION,
                            notificationstep.FilesRepo.NotificationGranted.INSTANCE);
                    module.setupController.postUpdate(update);
                    return;
                }
            case 3:
                {
                    app.setup.storage.StoragePresenter module = (app.setup.storage.StoragePresenter) arg;
                    setup2.SetupEnvelope envelope = (setup2.SetupEnvelope) o;
                    checks.Preconditions.checkNotNullParameter("this$0", module);
                    // Type 3 follows the same pattern for the READ_WRITE_STORAGE step, posting
                    // ModuleMapper.INSTANCE as the step's update.
                    setup2.SetupController.StepUpdate update = new setup2.SetupController.StepUpdate<>(setup2.SetupStep.StepType.READ_WRITE_STORAGE,
                            app.setup.storage.ModuleMapper.INSTANCE);
                    module.setupController.postUpdate(update);
                    return;
                }
            case 4:
                {
                    ui.mvp.BasePresenter basePresenter = (eu.lorvebex.sdn.garbenex.ui.GarbeNexPresenter) arg;
                    List items = (List) o;
                    int id = eu.lorvebex.sdn.garbenex.ui.GarbeNexPresenter.defaultMode;
                    // The getClass call dereferences the presenter so a null one fails before the
                    // view action is queued.
                    basePresenter.getClass();
                    // Wraps the emitted list in an ItemsAction of kind 7 and hands it to the
                    // presenter's view through withView, so delivery follows whatever view
                    // handling withView applies.
                    basePresenter.withView(new listeners.ItemsAction(7, items));
                    return;
                }
            case 8:
                {
                    ObserverHolder holder = (ObserverHolder) arg;
                    Throwable error = (Throwable) o;
                    // Type 8 forwards an error to the observer held by the holder, so an upstream
                    // failure reaches that observer as onError.
                    holder.observer.onError(error);
                    return;
                }
            case 9:
                ((Subject) arg).onNext(o);
                return;
            case 10:
                {
                    app.debug.AccessibilityDebugModule guard = (app.debug.AccessibilityDebugModule) arg;
                    app.debug.DebugOptions state = (app.debug.DebugOptions) o;
                    String tag = app.debug.AccessibilityDebugModule.TAG;
                    checks.Preconditions.checkNotNullParameter("this$0", guard);
                    int mode = state.mode;
                    String logTag = app.debug.AccessibilityDebugModule.TAG;
                    // Type 10 uses guardHandler both as the installed handler and as the installed
                    // flag, so repeated mode-2 emissions install only one guard. For example, the
                    // modes 2, 2, 0 install on the first emission, do nothing on the second, and
                    // restore on the third.
                    if (mode == 2 && guard.guardHandler == null) {
                        // The previous default handler is saved before it is replaced, so
                        // disabling the guard can hand control back to it.
                        guard.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                        Thread.setDefaultUncaughtExceptionHandler(guard.guardHandler = new app.debug.CrashGuard(guard));
                        timber.log.Timber.tag(logTag).d("Guarding ACCService against exceptions");
                    } else if (mode != 2 && guard.guardHandler != null) {
                        // Restores the saved handler and clears guardHandler, which lets a later
                        // mode-2 emission install a fresh guard.
                        Thread.setDefaultUncaughtExceptionHandler(guard.previousHandler);
                        guard.guardHandler = null;
                        timber.log.Timber.tag(logTag).d("Disabled ACCService exception guard");
                    }
                    return;
                }
            case 11:
                {
                    app.debug.ServiceModule module = (app.debug.ServiceModule) arg;
                    app.debug.DebugOptions state = (app.debug.DebugOptions) o;
                    checks.Preconditions.checkNotNullParameter("this$0", module);
                    int mode = state.mode;
                    // Type 11 applies the same install-once rule to a Timber tree: mode 2 plants a
                    // PendingTask only when none is held, and any other mode uproots the held tree
                    // and forgets it.
                    if (mode == 2 && module.debugTree == null) {
                        timber.log.Timber.plant(module.debugTree = new tasks.PendingTask());
                    } else if (mode != 2) {
                        tasks.PendingTask tree = module.debugTree;
                        if (tree != null) {
                            timber.log.Timber.uproot(tree);
                            module.debugTree = null;
                        }
                    }
                    return;
                }
            case 12:
                {
                    app.debug.DebugSettings host = (app.debug.DebugSettings) arg;
                    app.debug.DebugOptions state = (app.debug.DebugOptions) o;
                    String tag = SysInfoObserver.TAG;
                    checks.Preconditions.checkNotNullParameter("$host", host);
                    // LocaleList exists only from Android 7.0, so older releases log the single
                    // Locale of each configuration instead.
                    boolean hasLocaleList = app.core.SdkVersions.isNougatOrLater();
                    Configuration configuration = host.getContext().getResources().getConfiguration();
                    String logTag = SysInfoObserver.TAG;
                    if (hasLocaleList) {
                        LocaleList appLocales = configuration.getLocales();
                        checks.Preconditions.checkNotNullExpressionValue("host.getContext().resources.configuration.locales", appLocales);
                        // Resources.getSystem gives the device-wide configuration, which is
                        // unaffected by any app-level locale override, so the two logged values
                        // can differ.
                        LocaleList deviceLocales = Resources.getSystem().getConfiguration().getLocales();
                        checks.Preconditions.checkNotNullExpressionValue("getSystem().configuration.locales", deviceLocales);
                        timber.log.Timber.tag(logTag).d("App locales: %s, Device locales: %s", appLocales, deviceLocales);
                    } else {
                        Locale appLocale = configuration.locale;
                        Locale deviceLocale = Resources.getSystem().getConfiguration().locale;
                        timber.log.Timber.tag(logTag).d("App locales: %s, Device locales: %s", appLocale, deviceLocale);
                    }
                    Timber.Tree tree = timber.log.Timber.tag(logTag);
                    Object[] args = new Object[1];
                    DebugSettings2 instance = DebugSettings2.INSTANCE;
                    // Adds the armed flag from DebugSettings2 to the same log tag after the
                    // locales.
                    args[0] = DebugSettings2.isArmed();
                    tree.d("isArmed: %b", args);
                    return;
                }
            case 13:
                {
                    app.debug2.RecorderModule module = (app.debug2.RecorderModule) arg;
                    app.debug.DebugOptions state = (app.debug.DebugOptions) o;
                    String tag = app.debug2.RecorderModule.TAG;
                    checks.Preconditions.checkNotNullParameter("this$0", module);
                    // Type 13 acts only on a change: it starts when no recorder exists and
                    // recording is requested, and it stops when a recorder exists and recording is
                    // off. The other two combinations do nothing, so repeated identical states are
                    // harmless.
                    app.debug2.FileLogger current = module.recorder;
                    if (current == null && state.recording) {
                        module.recorder = new app.debug2.FileLogger();
                        kotlin.jvm.internal.Ref.ObjectRef path = new kotlin.jvm.internal.Ref.ObjectRef<>();
                        // Falls back to the module's default path when the state carries none. The
                        // path sits in an ObjectRef so the state update below sees the chosen
                        // path.
                        if ((path.element = state.recordingPath) == null) {
                            path.element = module.getDefaultPath();
                        }
                        app.debug2.FileLogger started = module.recorder;
                        checks.Preconditions.checkNotNull(started);
                        // Logging to the file begins before the path is saved and the service is
                        // started, so the saved path always names a file the recorder opened.
                        started.start(new File((String) path.element));
                        // The stop branch removes this same key, so its presence in settings
                        // reflects an active recording.
                        module.host.getSettings().edit().putString("debug.recorder.path", (String) path.element).apply();
                        module.host.updateState(new app.debug2.SearchTermContainsFunction(path));
                        Context context = module.host.getContext();
                        Intent intent = new Intent(module.host.getContext(), RecorderService.class);
                        // From Android 8.0 a service started while the app is in the background
                        // must be started as a foreground service.
                        if (app.core.SdkVersions.isAtLeastApi26()) {
                            ContextCompat.startForegroundService(context, intent);
                        } else {
                            context.startService(intent);
                        }
                    } else if (current != null && !state.recording) {
                        // The stop branch detaches the file tree from Timber before closing its
                        // writer, so no further log lines are sent to a writer that is about to
                        // close.
                        logfile.LogFileWriter fileTree = current.logWriter;
                        if (fileTree != null) {
                            timber.log.Timber.tag(app.debug2.FileLogger.TAG).i("Stopping file-logger-tree: " + fileTree);
                            timber.log.Timber.uproot(fileTree);
                            // The writer is detached and closed while the tree's monitor is held,
                            // so any other code locking the tree sees either the open writer or
                            // none.
                            synchronized (fileTree) {
                                OutputStreamWriter writer = fileTree.writer;
                                if (writer != null) {
                                    // Clearing the field before writing means a second stop finds
                                    // no writer and writes no second end marker.
                                    fileTree.writer = null;
                                    try {
                                        writer.write("=== END ===\n");
                                        writer.close();
                                    } catch (IOException ignored) {}
                                    Log.i(logfile.LogFileWriter.TAG, "File logger stopped.");
                                }
                            }
                            current.logWriter = null;
                        }
                        module.recorder = null;
                        int id = RecorderActivity.ID;
                        Context context = module.host.getContext();
                        // The stop path requires the state to still carry the recording path,
                        // since the checkNotNull call rejects a missing one before the activity is
                        // opened.
                        String recordedPath = state.recordingPath;
                        checks.Preconditions.checkNotNull(recordedPath);
                        checks.Preconditions.checkNotNullParameter("context", context);
                        Intent intent = new Intent(context, RecorderActivity.class);
                        // Passes the finished recording's path to RecorderActivity under the
                        // "recordedPath" extra.
                        intent.putExtra("recordedPath", recordedPath);
                        intent.addFlags(268435456);
                        module.host.getContext().startActivity(intent);
                        // Clears the saved path and resets the host state only after the activity
                        // is launched.
                        module.host.getSettings().edit().remove("debug.recorder.path").apply();
                        module.host.updateState(app.debug2.DefaultFilterFunction.INSTANCE);
                    }
                    return;
                }
            case 14:
                {
                    RecorderService service = (RecorderService) arg;
                    app.debug.DebugOptions state = (app.debug.DebugOptions) o;
                    String tag = RecorderService.TAG;
                    checks.Preconditions.checkNotNullParameter("this$0", service);
                    // Type 14 refreshes the running notification while recording and otherwise
                    // takes the service out of the foreground, removing its notification, then
                    // stops the service.
                    if (state.recording) {
                        NotificationCompat.Builder builder = service.builder;
                        if (builder == null) {
                            checks.Preconditions.throwUninitializedPropertyAccessException("builder");
                            throw null;
                        }
                        // Shows the current recording path as the notification text.
                        builder.setContentText(state.recordingPath);
                        NotificationManager notificationManager = service.notificationManager;
                        if (notificationManager == null) {
                            checks.Preconditions.throwUninitializedPropertyAccessException("notificationManager");
                            throw null;
                        }
                        // The builder is read and checked again before building, and the builder
                        // is the one whose text was just set.
                        NotificationCompat.Builder notificationBuilder = service.builder;
                        if (notificationBuilder == null) {
                            checks.Preconditions.throwUninitializedPropertyAccessException("builder");
                            throw null;
                        }
                        // Posting under the same id replaces the notification already shown rather
                        // than adding a second one.
                        notificationManager.notify(53, notificationBuilder.build());
                    } else {
                        service.stopForeground(true);
                        service.stopSelf();
                    }
                    return;
                }
            case 15:
                {
                    exclusionwatch.ExclusionWatcher watcher = (exclusionwatch.ExclusionWatcher) arg;
                    String key = (String) o;
                    String tag = exclusionwatch.ExclusionWatcher.TAG;
                    checks.Preconditions.checkNotNullParameter("this$0", watcher);
                    checks.Preconditions.checkNotNull(key);
                    // Type 15 looks the key up in the watcher's records. An unknown key is
                    // ignored, and a found record is added to the exclusion manager's set.
                    exclusionwatch.ExclusionRecord record = watcher.records.find(key);
                    if (record != null) {
                        watcher.exclusionManager.exclusions.add(record);
                    }
                    return;
                }
            case 17:
                // Type 17 delegates the worker status to ServiceBindingConsumer.
                eu.lorvebex.sdn.ui.ServiceBindingConsumer.applyWorkerStatus((eu.lorvebex.sdn.ui.ServiceBindingConsumer) arg, (app.worker.WorkerStatus) o);
                return;
            case 24:
                onScopeValue(o);
                return;
            default:
                {
                    // The default branch covers every type not listed above, such as 0, 5, 6 or 7.
                    // It submits the captured task to the worker hub that was emitted.
                    app.worker.WorkerTask task = (app.worker.WorkerTask) arg;
                    app.worker.WorkerHub handler = (app.worker.WorkerHub) o;
                    int id = eu.lorvebex.sdn.ui.mvp.WorkerPresenter.ID;
                    checks.Preconditions.checkNotNullParameter("$task", task);
                    handler.submit(task);
                    return;
                }
        }
    }

    /**
     * Function entry point. The whole switch runs inside one try, and any Throwable, checked or
     * not, is rethrown unchanged through rethrow$. That is how the IllegalAccessException of types
     * 8, 10 and 24 and the error rethrown in type 13 leave this method undeclared.
     */
    @Override
    public Object apply(Object o) {
        try {
            int type = this.type;
            // errors and result are shared across branches: type 0 fills errors, and type 23 keeps
            // its storage pick in result.
            List errors = null;
            Object result = null;
            Object target = arg;
            switch (type) {
                case 0:
                    {
                        // Type 0 turns an error into a failed command result. For example, an
                        // IOException with the message "x" becomes a result with exit code -1, no
                        // output, and the error list ["java.io.IOException: x"].
                        Shell.Builder builder = (Shell.Builder) target;
                        Throwable error = (Throwable) o;
                        Shell.Builder cmd = builder;
                        // Builds a failed result with exit code -1: no output, and the error text
                        // as the single error line.
                        ArrayList output = new ArrayList<>();
                        {
                            errors = Collections.singletonList(error.toString());
                            result = errors;
                        }
                        return new Shell.Result(-1, output, errors);
                    }
                case 1:
                    {
                        // Type 1 discards the emitted Integer and returns the captured result, so
                        // the stream carries that result in place of the value.
                        Shell.Result cmdResult = (Shell.Result) target;
                        Integer ignored = (Integer) o;
                        return cmdResult;
                    }
                case 2:
                    {
                        ShellSession.SessionHandle session = (ShellSession.SessionHandle) target;
                        Boolean ignored = (Boolean) o;
                        // The getClass call dereferences the handle so a null session fails before
                        // close() is logged.
                        session.getClass();
                        timber.log.Timber.tag("RXS:RxShell:Session").v("close()");
                        // The exit code the session ends with.
                        return session.single;
                    }
                case 3:
                    {
                        accessibility.Task task = (accessibility.Task) target;
                        ACCService service = (ACCService) o;
                        String id = accessibility.AccServiceController.TAG;
                        checks.Preconditions.checkNotNullParameter("$task", task);
                        service.getClass();
                        callbacks.FilterCallback source = new callbacks.FilterCallback(6, task, service);
                        // Single.create runs the FilterCallback of kind 6, holding the task and
                        // the emitted service, only when the Single is subscribed.
                        return Single.create(source);
                    }
                case 4:
                    {
                        accessibility2.Crawler crawlerInstance = (accessibility2.Crawler) target;
                        AccessibilityEvent event = (AccessibilityEvent) o;
                        String tag = accessibility2.Crawler.logTag;
                        checks.Preconditions.checkNotNullParameter("this$0", crawlerInstance);
                        // Type 4 ignores the event itself and returns the crawler's current root
                        // node, so each event triggers a fresh read of the state.
                        return crawlerInstance.state.getRootNode();
                    }
                case 5:
                    {
                        eu.lorvebex.sdn.ui.mvp.WorkerPresenter workerPresenter = (appcleanerui.GarriRenPresenter) target;
                        GarriRenTask.Result taskResult = (GarriRenTask.Result) o;
                        int id = appcleanerui.GarriRenPresenter.ID;
                        checks.Preconditions.checkNotNullParameter("this$0", workerPresenter);
                        // Type 5 ignores the emitted result and returns whatever list the worker's
                        // dataSubject currently holds, read at the moment of mapping.
                        return (List<app.cleaner.AppJunk>) ((app.cleaner.GarriRenWorker) workerPresenter.getWorkerBinding().getWorker()).dataSubject.getValue();
                    }
                case 6:
                    {
                        eu.lorvebex.sdn.appcontrol.ui.details.AppObjectPresenter detailsPresenter = (eu.lorvebex.sdn.appcontrol.ui.details.AppObjectPresenter) target;
                        List items = (List) o;
                        detailsPresenter.getClass();
                        // Type 6 scans for the app whose package name equals the presenter's
                        // target. For example, with items [a, b] and target b, the first pass
                        // rejects a and the second returns b. An empty list throws at once.
                        Iterator iterator = items.iterator();
                        eu.lorvebex.sdn.appcontrol.ui.details.TargetInfos detailsTarget;
                        apps.AppObject app;
                        do {
                            boolean hasNext = iterator.hasNext();
                            // The target is fetched before hasNext is checked, so even the
                            // exhausted case can name the wanted package in its exception message.
                            detailsTarget = detailsPresenter.targetInfosProvider.getTargetInfos();
                            if (!hasNext) {
                                throw new IllegalStateException("Unknown app: " + detailsTarget.packageName);
                            }
                            app = (apps.AppObject) iterator.next();
                        } while (!app.packageName.equals(detailsTarget.packageName));
                        return app;
                    }
                case 7:
                    {
                        eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter activitiesPresenter = (eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter) target;
                        List items = (List) o;
                        String tag = eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter.TAG;
                        activitiesPresenter.getClass();
                        // Type 7 is the same package-name search against the activities
                        // presenter's target, throwing IllegalStateException without a message
                        // when no item matches.
                        for (apps.AppObject app : (List<apps.AppObject>) items) {
                            if (app.packageName.equals(activitiesPresenter.targetInfos.getTargetInfos().packageName)) {
                                return app;
                            }
                        }
                        throw new IllegalStateException();
                    }
                case 8:
                    {
                        app.quabefen.ui.CorpsePresenter corpsePresenter = (app.quabefen.ui.CorpsePresenter) target;
                        List items = (List) o;
                        String tag = app.quabefen.ui.CorpsePresenter.logTag;
                        corpsePresenter.getClass();
                        // Type 8 matches on the corpse's file against the selected item. When
                        // nothing matches, it throws IllegalAccessException naming the selection,
                        // which escapes through rethrow$.
                        for (app.quabefen.settings.Corpse corpse : (List<app.quabefen.settings.Corpse>) items) {
                            if (corpse.file.equals(corpsePresenter.selectedItem)) {
                                return corpse;
                            }
                        }
                        throw new IllegalAccessException("Can't find " + corpsePresenter.selectedItem);
                    }
                case 9:
                    {
                        eu.lorvebex.sdn.databases.ui.DatabasesPresenter databasesPresenter = (eu.lorvebex.sdn.databases.ui.DatabasesPresenter) target;
                        List items = (List) o;
                        // Type 9 sorts the emitted list in place with the state filter's
                        // comparator and returns that same list, so the upstream list is reordered
                        // and must be mutable.
                        Collections.sort(items, databasesPresenter.stateFilter.comparator);
                        return items;
                    }
                case 10:
                    {
                        eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter cloneSetPresenter = (eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter) target;
                        List items = (List) o;
                        String tag = eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter.TAG;
                        cloneSetPresenter.getClass();
                        // Type 10 matches clone sets by their md5 against the presenter's
                        // identifier, throwing IllegalAccessException when none is found.
                        for (duplicates.CloneSet cloneSet : (List<duplicates.CloneSet>) items) {
                            if (cloneSet.md5.equals(cloneSetPresenter.itemIdentifier)) {
                                return cloneSet;
                            }
                        }
                        throw new IllegalAccessException();
                    }
                case 11:
                    {
                        Exclusion.Tag tag = (Exclusion.Tag) target;
                        List items = (List) o;
                        String logTag = eu.lorvebex.sdn.exclusions.core.ExclusionManager.TAG;
                        ArrayList matching = new ArrayList<>();
                        // Type 11 keeps each exclusion that carries the requested tag or GLOBAL.
                        // For example, with Y requested, tags [GLOBAL, X] are kept and tags [Z]
                        // are skipped. The break ensures an exclusion carrying both is added once.
                        for (Exclusion exclusion : (List<Exclusion>) items) {
                            for (Exclusion.Tag exclusionTag : exclusion.getTags()) {
                                if (exclusionTag != tag && exclusionTag != Exclusion.Tag.GLOBAL) {
                                    continue;
                                }
                                matching.add(exclusion);
                                break;
                            }
                        }
                        return matching;
                    }
                case 12:
                    {
                        eu.lorvebex.sdn.exclusions.ui.ExclusionManagerPresenter exclusionsPresenter = (eu.lorvebex.sdn.exclusions.ui.ExclusionManagerPresenter) target;
                        List items = (List) o;
                        // Type 12 drops default entries only when the presenter hides defaults. It
                        // removes them from the emitted list itself, so that list must support
                        // Iterator.remove or the call fails with UnsupportedOperationException.
                        if (!exclusionsPresenter.showDefaults) {
                            Iterator iterator = items.iterator();
                            while (iterator.hasNext()) {
                                if (((Exclusion) iterator.next()).isDefaultEntry()) {
                                    iterator.remove();
                                }
                            }
                        }
                        return items;
                    }
                case 13:
                    {
                        upgrade.UpgradeControl repository = (upgrade.UpgradeControl) target;
                        Throwable error = (Throwable) o;
                        String tag = upgrade.UpgradeControl.TAG;
                        checks.Preconditions.checkNotNullParameter("this$0", repository);
                        checks.Preconditions.checkNotNullParameter("error", error);
                        // Type 13 recovers only from a timeout by substituting the repository's
                        // fallback. Every other error is thrown again, so the stream still fails
                        // with the original error.
                        if (!(error instanceof TimeoutException)) {
                            throw error;
                        }
                        return repository.fallback;
                    }
                case 14:
                    {
                        billing.IapData data = (billing.IapData) target;
                        Purchase purchase = (Purchase) o;
                        String tag = billing.IapRepository.TAG;
                        // Type 14 pairs the captured purchase data with each emitted purchase,
                        // with the data first.
                        return new kotlin.Pair<>(data, purchase);
                    }
                case 15:
                    {
                        app.navigation.NavPresenter navigationPresenter = (app.navigation.NavPresenter) target;
                        SDMService.LocalBinder binder = (SDMService.LocalBinder) o;
                        int id = app.navigation.NavPresenter.headIndex;
                        checks.Preconditions.checkNotNullParameter("this$0", navigationPresenter);
                        // Type 15 switches to the service control's binder observable and maps
                        // each value through type 17. That pairs the binder received here with the
                        // value.
                        Observable binderObservable = navigationPresenter.getServiceControl().binder();
                        CallbackAdapter mapper = new CallbackAdapter(17, binder);
                        binderObservable.getClass();
                        return binderObservable.map(mapper);
                    }
                case 16:
                    {
                        nav.FragmentWorkerNavObj item = (nav.FragmentWorkerNavObj) target;
                        SDMService.LocalBinder binder = (SDMService.LocalBinder) o;
                        int id = app.navigation.NavPresenter.headIndex;
                        checks.Preconditions.checkNotNullParameter("$_item", item);
                        // Type 16 returns the status stream of the worker registered for the
                        // navigation item's worker class, obtained from the bound service's
                        // registry.
                        return binder.service.taskRegistry.obtainWorker(item.getWorkerClass()).status;
                    }
                case 17:
                    {
                        SDMService.LocalBinder binder = (SDMService.LocalBinder) target;
                        upgrade.MixedUpgradeData data = (upgrade.MixedUpgradeData) o;
                        int id = app.navigation.NavPresenter.headIndex;
                        // Type 17 holds the binder as arg and puts it first in the pair, ahead of
                        // the emitted data.
                        return new kotlin.Pair<>(binder, data);
                    }
                case 18:
                    {
                        iap.IapPresenter iapPresenter = (iap.IapPresenter) target;
                        billing.IapData update = (billing.IapData) o;
                        int id = iap.IapPresenter.ID;
                        checks.Preconditions.checkNotNullParameter("this$0", iapPresenter);
                        // Type 18 copies the presenter's upgrades and removes each one found in
                        // the update, leaving the presenter's list intact. For example, [A, B, C]
                        // minus [B] gives [A, C], and remove drops only one equal occurrence per
                        // upgrade.
                        ArrayList remaining = new ArrayList<>(iapPresenter.upgrades);
                        Iterator<upgrade.Upgrade> iterator = update.getUpgrades().iterator();
                        while (iterator.hasNext()) {
                            remaining.remove((upgrade.Upgrade) iterator.next());
                        }
                        return remaining;
                    }
                case 19:
                    {
                        app.worker.Worker handle = (app.worker.Worker) target;
                        app.worker.WorkerStatus status = (app.worker.WorkerStatus) o;
                        String id = app.model.OverviewController.TAG;
                        // Type 19 pairs the emitted status first and the captured worker second.
                        return new Pair<>(status, handle);
                    }
                case 20:
                    {
                        eu.lorvebex.sdn.searcher.ui.SearcherPresenter searcherPresenter = (eu.lorvebex.sdn.searcher.ui.SearcherPresenter) target;
                        List items = (List) o;
                        searcher.SearcherSettings settings = searcherPresenter.searcherSettings;
                        // Type 20 sorts by the presenter's pool comparator only when a minimum or
                        // maximum age is set. A stored 0, also the default, means unset, so with
                        // both at 0 the list passes through in its received order.
                        if (settings.preferences.getInt("searcher.search.maxage.days", 0) != 0
                                || settings.preferences.getInt("searcher.search.minage.days", 0) != 0) {
                            Collections.sort(items, eu.lorvebex.sdn.searcher.ui.SearcherPresenter.pool);
                        }
                        return items;
                    }
                case 21:
                    {
                        setup2.SetupController controller = (setup2.SetupController) target;
                        setup2.SetupController.EnvelopeUpdate update = (setup2.SetupController.EnvelopeUpdate) o;
                        String tag = setup2.SetupController.TAG;
                        checks.Preconditions.checkNotNullParameter("this$0", controller);
                        // Type 21 applies an update to the current envelope only: take(1) limits
                        // it to the first emission, the type 0 predicate drops envelopes the
                        // update cannot act on, and type 22 applies the update. The returned
                        // stream emits at most one envelope.
                        Observable steps = controller.getSetupEnvelope();
                        Observable firstSteps = steps.take(1);
                        CallbackAdapter filter = new CallbackAdapter(0, update);
                        Observable filtered = firstSteps.filter(
                                filter);
                        CallbackAdapter mapper = new CallbackAdapter(22, update);
                        return filtered.map(mapper);
                    }
                case 22:
                    {
                        setup2.SetupController.EnvelopeUpdate update = (setup2.SetupController.EnvelopeUpdate) target;
                        setup2.SetupEnvelope envelope = (setup2.SetupEnvelope) o;
                        String tag = setup2.SetupController.TAG;
                        checks.Preconditions.checkNotNullExpressionValue("envelope", envelope);
                        // Type 22 returns the envelope produced by the captured update.
                        return update.apply(envelope);
                    }
                case 23:
                    {
                        app.setup.storage.StoragePresenter module = (app.setup.storage.StoragePresenter) target;
                        setup2.SetupEnvelope envelope = (setup2.SetupEnvelope) o;
                        checks.Preconditions.checkNotNullParameter("this$0", module);
                        // Type 23 uses the first READ_WRITE_STORAGE step and picks the first
                        // SDCARD storage flagged PRIMARY. If none is primary, result stays null
                        // and the pair carries null first. With no such step, it throws
                        // NoSuchElementException.
                        for (setup2.SetupStep step : envelope.steps) {
                            if ((step.getType() == setup2.SetupStep.StepType.READ_WRITE_STORAGE ? 1 : 0) != 0) {
                                app.setup.module.StorageModule storageModule = module.module;
                                storageModule.getClass();
                                Location location = Location.SDCARD;
                                // Pick the primary storage, if there is one.
                                for (eu.lorvebex.sdn.tools.storage.Storage candidate : (ArrayList<eu.lorvebex.sdn.tools.storage.Storage>) storageModule.storageManager.getStorages(location,
                                        false)) {
                                    if (candidate.hasFlag(eu.lorvebex.sdn.tools.storage.Storage.Flag.PRIMARY)) {
                                        result = candidate;
                                        break;
                                    }
                                }
                                return new kotlin.Pair<>(result, step);
                            }
                        }
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                case 24:
                    {
                        cylavio.FilterDetailsPresenter filterPresenter = (cylavio.FilterDetailsPresenter) target;
                        List items = (List) o;
                        String tag = cylavio.FilterDetailsPresenter.TAG;
                        filterPresenter.getClass();
                        // Type 24 matches filters by identifier against the presenter's item,
                        // throwing IllegalAccessException naming the identifier when none is
                        // found.
                        for (Filter filter : (List<Filter>) items) {
                            if (filter.getIdentifier().equals(filterPresenter.itemIdentifier)) {
                                return filter;
                            }
                        }
                        throw new IllegalAccessException("Can't find " + filterPresenter.itemIdentifier);
                    }
                case 25:
                    {
                        filterlist.FilterPresenter filterPresenter = (filterlist.FilterPresenter) target;
                        Set set = (Set) o;
                        int id = filterlist.FilterPresenter.$stable;
                        checks.Preconditions.checkNotNullParameter("this$0", filterPresenter);
                        checks.Preconditions.checkNotNullExpressionValue("it", set);
                        garbenex.filter.FilterManager repository = filterPresenter.filterManager;
                        repository.getClass();
                        // Type 25 returns a Single that runs the CallableAdapter of kind 2,
                        // holding the set and the filter manager, only on subscription, so the
                        // manager call is deferred.
                        callables.CallableAdapter callable = new callables.CallableAdapter(2, set, repository);
                        return Single.fromCallable(callable);
                    }
                case 26:
                    {
                        filter.user.FilterEditorPresenter overviewPresenter = (filter.user.FilterEditorPresenter) target;
                        Collection collection = (Collection) o;
                        int id = filter.user.FilterEditorPresenter.DEFAULT_VALUE;
                        checks.Preconditions.checkNotNullParameter("this$0", overviewPresenter);
                        checks.Preconditions.checkNotNullExpressionValue("it", collection);
                        // Type 26 copies the collection before sorting, so the emitted collection
                        // keeps its order. The sort mode's two-argument function is wrapped in
                        // AppComparator kind 6 to serve as the comparator.
                        ArrayList sorted = new ArrayList(collection);
                        kotlin.jvm.functions.Function2<eu.lorvebex.sdn.garbenex.core.filter.SavedFilter, eu.lorvebex.sdn.garbenex.core.filter.SavedFilter, Integer> comparator = overviewPresenter.sortMode.comparator;
                        Collections.sort(sorted, new app.appcontrol.AppComparator(comparator, 6));
                        return sorted;
                    }
                case 27:
                    {
                        rxscope.ScopeBinder.Scope.Event event = (rxscope.ScopeBinder.Scope.Event) target;
                        String tag = rxscope.ScopeBinder.TAG;
                        checks.Preconditions.checkNotNullParameter("$scope", event);
                        // Type 27 tags each value with a Scope built from the captured event, so
                        // downstream code can tell which scope the value belongs to.
                        return new rxscope.ScopeBinder.ScopedValue<>(new rxscope.ScopeBinder.Scope(event), o);
                    }
                default:
                    {
                        eu.lorvebex.sdn.ui.mvp.WorkerPresenter workerPresenter = (eu.lorvebex.sdn.ui.mvp.WorkerPresenter) target;
                        SDMService.LocalBinder binder = (SDMService.LocalBinder) o;
                        int id = eu.lorvebex.sdn.ui.mvp.WorkerPresenter.ID;
                        checks.Preconditions.checkNotNullParameter("this$0", workerPresenter);
                        // The default branch covers every type not listed above and returns the
                        // registry's worker for the presenter's worker class.
                        return (app.worker.Worker) binder.service.taskRegistry.obtainWorker(workerPresenter.workerClass);
                    }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * View action: arg holds what to show, and the view is cast to the interface each branch needs
     * before it is called.
     */
    @Override
    public void apply2(app.mvp.Presenter.PresenterCallback view) {
        int type = this.type;
        Object target = arg;
        switch (type) {
            case 5:
                {
                    Filter filter = (Filter) target;
                    eu.lorvebex.sdn.garbenex.ui.GarbeNexPresenter.GarbeNexView cleanerView = (eu.lorvebex.sdn.garbenex.ui.GarbeNexPresenter.GarbeNexView) view;
                    int id = eu.lorvebex.sdn.garbenex.ui.GarbeNexPresenter.defaultMode;
                    cleanerView.openDetails(filter);
                    return;
                }
            case 6:
                {
                    FileDeleteTask task = (FileDeleteTask) target;
                    cylavio.FilterDetailsPresenter.FilterDetailsView detailsView = (cylavio.FilterDetailsPresenter.FilterDetailsView) view;
                    String tag = cylavio.FilterDetailsPresenter.TAG;
                    detailsView.showDelete(task);
                    return;
                }
            case 18:
                {
                    app.worker.TaskResult workerResult = (app.worker.TaskResult) target;
                    eu.lorvebex.sdn.ui.mvp.WorkerPresenter.PresenterView workerView = (eu.lorvebex.sdn.ui.mvp.WorkerPresenter.PresenterView) view;
                    // Types 18 and the default both log the value's string form under the "####"
                    // tag before handing it to the view.
                    timber.log.Timber.tag("####").i(workerResult.toString());
                    workerView.onAdapterReady(workerResult);
                    return;
                }
            default:
                {
                    // Reached by every type other than 5, 6 and 18, which treat arg as a
                    // WorkerStatus.
                    app.worker.WorkerStatus status = (app.worker.WorkerStatus) target;
                    eu.lorvebex.sdn.ui.mvp.WorkerPresenter.PresenterView workerView = (eu.lorvebex.sdn.ui.mvp.WorkerPresenter.PresenterView) view;
                    timber.log.Timber.tag("####").i(status.toString());
                    workerView.onWorkerStatus(status);
                    return;
                }
        }
    }

    /**
     * LiveData observer: the type is ignored, and every changed value is passed to the Function1
     * held in arg.
     */
    @Override
    public void onChanged(Object o) {
        Function1 callback = (Function1) arg;
        checks.Preconditions.checkNotNullParameter("$callback", callback);
        callback.invoke(o);
    }

    /**
     * Predicate entry point: true lets the value through, and false drops it.
     */
    @Override
    public boolean test(Object o) {
        int type = this.type;
        boolean matched = false;
        Object target = arg;
        boolean defaultResult = true;
        switch (type) {
            case 0:
                {
                    setup2.SetupController.EnvelopeUpdate update = (setup2.SetupController.EnvelopeUpdate) target;
                    setup2.SetupEnvelope envelope = (setup2.SetupEnvelope) o;
                    boolean emptySteps;
                    // Only a StepUpdate is rejected, and only against an envelope with no steps,
                    // where it logs a warning and returns false. Every other update kind passes
                    // whatever the envelope holds.
                    if (update instanceof setup2.SetupController.StepUpdate && envelope.steps.isEmpty()) {
                        emptySteps = true;
                    } else {
                        emptySteps = false;
                    }
                    if (emptySteps) {
                        timber.log.Timber.tag(setup2.SetupController.TAG).w("Can't execute update %s due to steps being empty: %s", update, envelope);
                    }
                    return !emptySteps;
                }
            case 7:
                {
                    UUID uuid = (UUID) target;
                    // Compares UUIDs by value, so an event matches when it holds an equal UUID.
                    return uuid.equals(((tools.TaskTracker.Event) o).id) ? true : matched;
                }
            case 16:
                {
                    kotlin.jvm.functions.Function2 check = (kotlin.jvm.functions.Function2) target;
                    kotlin.Pair pair = (kotlin.Pair) o;
                    checks.Preconditions.checkNotNullParameter("$check", check);
                    Object first = pair.getFirst();
                    // Type 16 lets a pair through unchecked when its first element is null.
                    // Otherwise the captured two-argument check decides, receiving both elements.
                    return first != null ? ((Boolean) check.invoke(first, pair.getSecond())).booleanValue() : defaultResult;
                }
            default:
                {
                    // The default branch passes present values. Each empty value completes the
                    // observer and is dropped, so onComplete runs once per empty value received.
                    rxscope.ScopeObserver observer = (rxscope.ScopeObserver) target;
                    OptionalValue value = (OptionalValue) o;
                    String tag = rxscope.ScopeBinder.TAG;
                    checks.Preconditions.checkNotNullParameter("$observer", observer);
                    if (value.value != null) {
                        matched = true;
                    }
                    if (!matched) {
                        observer.onComplete();
                    }
                    return matched;
                }
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts throwing any
     * Throwable without a throws clause. The cast is erased, so the original object is thrown
     * unchanged. The RuntimeException return type only lets callers write throw rethrow$(...), and
     * the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
