/*
 * Routes many unrelated callbacks through one object: each instance holds an integer task id and a
 * payload, and each callback method casts the payload to the type its branch needs, usually
 * choosing the branch by the id. A single instance can therefore serve as a dialog callback, setup
 * listener, Rx Consumer, Action, or Observable, Single or Completable source, or presenter view
 * action. The root-detection branches chain together: id 15 opens one shell session and blocks on
 * new instances with ids 16 (SELinux), 17 (su binary) and 14 (root state), in that order, feeding
 * earlier results into later builders. Ids 7 and 8 share a command queue, where an entry with no
 * command and no responder tells the id-7 loop to stop.
 */
package app.dispatch2;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.accessibility.AccessibilityNodeInfo;

import android.content.pm.ServiceInfo;

import upgrade.UpgradeSource;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.accessibility.core.ACCService;
import eu.lorvebex.sdn.accessibility.core.crawler.CrawlerException;
import eu.lorvebex.sdn.garbenex.ui.filter.FilterManagerActivity;
import eu.lorvebex.sdn.garriren.ui.settings.GarriRenSettingsFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter;
import eu.lorvebex.sdn.main.core.SetupTask;

import window.WindowTest;

import eu.lorvebex.sdn.garbenex.ui.GarbeNexFragment;
import filterlist.FilterPresenter;

import shell.CommandProcessor;
import shell.CommandQueue;
import app.rx.callbacks.ShellSession;
import app.rx.callbacks.Shell;

import scan.DuplicatesRunner;
import callbacks.FilterCallback;
import scan.ServiceScanner;

import app.shell.ApiLevel;
import app.shell.ShellSessions;
import app.shell.ShellRegistry;

import app.dispatch.CallbackDispatcher;
import process.OutputPatterns;
import process.RxProcess;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger2;

import app.core.NagHelper;

import checks.Preconditions;

import dialog.ConfirmDialog;
import app.mvp.Presenter;
import ui.mvp.BasePresenter;

import app.root.RootContext;
import app.root.RootState;
import app.root.SELinuxState;
import root.SuApp;
import root.SuBinary;

import app.cleaner.GarriRenSettings;
import app.cleaner.GarriRenWorker;

import worker.AppCleanerTask;

import details.DetailsCardTask;
import app.details.cards.DetailsPresenter;
import apps.AppObject;

import streams.LineReader;
import streams.Subscriptions;

import cache.ResultSupplier;
import cache.ValueSupplier;

/**
 * The id must match the payload type its branch casts to, or the cast throws ClassCastException.
 * Switches with a default branch send every unlisted id there, so a wrong id fails as a bad cast
 * rather than being ignored.
 */
public final class MultiTask implements ConfirmDialog.Callback, ObservableOnSubscribe, Consumer, Action, SingleOnSubscribe, CompletableOnSubscribe, SetupTask.Listener, BasePresenter.ViewAction {

    /**
     * Selects the branch in accept, the Single and Observable subscribe methods, execute and run.
     * onConfirmed, onSetupFinished, the Completable subscribe and apply2 ignore it.
     */
    public final int taskId;
    /**
     * Target object for the chosen branch, cast to a different type in each one.
     */
    public final Object payload;

    public MultiTask(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * The payload must be a GarbeNexFragment. A true answer starts FilterManagerActivity from the
     * fragment's activity; false does nothing.
     */
    @Override
    public final void onConfirmed(boolean z) {
        GarbeNexFragment viewFragment = (GarbeNexFragment) payload;
        String str = GarbeNexFragment.TAG;
        Preconditions.requireNonNull("this$0", viewFragment);
        if (z) {
            Intent filterManager = new Intent(viewFragment.getActivity(), FilterManagerActivity.class);
            // startActivityIfNeeded starts the activity only when the current one would not handle
            // the intent itself. Its boolean result is ignored here.
            viewFragment.requireActivity().startActivityIfNeeded(filterManager, 0);
        }
    }

    /**
     * Treats a successful setup like a confirmed dialog, so the payload must also be the
     * GarbeNexFragment. A failed setup opens nothing.
     */
    @Override
    public final void onSetupFinished(boolean success) {
        onConfirmed(success);
    }

    /**
     * Ids 8, 19, 22, 23, 25, 26 and 27 have their own branches. Every other id reaches the default
     * branch, which expects a DetailsPresenter payload and an AppObject value.
     */
    @Override
    public final void accept(Object o2) {
        switch (taskId) {
            
            case 8: {
                CommandProcessor commandProcessor = (CommandProcessor) payload;
                Integer num = (Integer) o2;
                // Calling getClass throws NullPointerException on a null payload before the queue
                // is touched.
                commandProcessor.getClass();
                if(ShellRegistry.debug) {
                    Logger2.forTag("RXS:CmdProcessor").debug("Attached session ended!");
                }
                // Queues an entry with null command and null responder. The id-7 loop over the
                // same queue treats this as its stop signal, so the end of the attached session
                // winds down command processing. The emitted Integer does not affect what is
                // queued.
                commandProcessor.queue.commands.add(new CommandQueue.QueuedCommand(null, null));
                return;
            }
            
            case 19: {
                App host = (App) payload;
                UpgradeSource upgradeData = (UpgradeSource) o2;
                NagHelper nagHelper = host.nagHelper;
    
                nagHelper.getClass();
                Preconditions.requireNonNull("upgradeData", upgradeData);
    
                // Only unlocked upgrade data is recorded. A locked result leaves the preference
                // untouched.
                if (upgradeData.isUnlocked()) {
                    SharedPreferences sharedPreferences = nagHelper.prefs;
                    // The -1 default means no time has been stored yet, so only the first unlock
                    // is timestamped. Later unlocks keep the original value, and apply writes it
                    // in the background.
                    if (sharedPreferences.getLong("pro.upgradetime", -1L) == -1L) {
                        sharedPreferences.edit().putLong("pro.upgradetime", System.currentTimeMillis()).apply();
                    }
                }
                return;
            }
            
            case 22: {
                GarriRenWorker viewFragment = (GarriRenWorker) payload;
                Boolean bool = (Boolean) o2;
                String str = GarriRenWorker.TAG;
                Preconditions.requireNonNull("this$0", viewFragment);
                // Shows the pro-required message only for false. A true value does nothing.
                if (!bool) {
                    viewFragment.showMessage(R.string.info_requires_pro);
                }
                return;
            }
            
            case 23: {
                AppCleanerTask garriRenTask = (AppCleanerTask) payload;
                io.reactivex.rxjava3.disposables.Disposable disposable = (io.reactivex.rxjava3.disposables.Disposable) o2;
                String str = AppCleanerTask.TAG;
                Preconditions.requireNonNull("this$0", garriRenTask);
                // Stores the disposable handed over at subscription, replacing whatever the task's
                // field held before.
                garriRenTask.disposable = disposable;
                return;
            }
            
            case 25: {
                FilterPresenter filterPresenter = (FilterPresenter) payload;
                List list = (List) o2;
                int i = FilterPresenter.$stable;
                Preconditions.requireNonNull("this$0", filterPresenter);
                // Assigns the emitted list object to the presenter's filters field, replacing the
                // previous list.
                filterPresenter.filters = list;
                return;
            }
            
            case 26: {
                GarriRenSettingsFragment garriRenSettingsFragment = (GarriRenSettingsFragment) payload;
                Boolean bool = (Boolean) o2;
                int i = GarriRenSettingsFragment.DEFAULT_INDEX;
                Preconditions.requireNonNull("this$0", garriRenSettingsFragment);
                GarriRenSettings settings = garriRenSettingsFragment.getSettings();
    
                // The new value is saved before reloadPreferences runs, so the reloaded screen
                // reads the updated setting.
                Preconditions.requireNonNullValue("success", bool);
                settings.setUseAccessibilityService(bool);
                garriRenSettingsFragment.reloadPreferences();
                return;
            }
            
            case 27: {
                DetailsCardTask detailsCardTask = (DetailsCardTask) payload;
                io.reactivex.rxjava3.disposables.Disposable disposable = (io.reactivex.rxjava3.disposables.Disposable) o2;
                String str = DetailsCardTask.TAG;
                Preconditions.requireNonNull("this$0", detailsCardTask);
                detailsCardTask.disposable = disposable;
                return;
            }
            
            default: {
                DetailsPresenter detailsPresenter = (DetailsPresenter) payload;
                AppObject appObject = (AppObject) o2;
                String str = DetailsPresenter.TAG;
                Preconditions.requireNonNull("this$0", detailsPresenter);
                Preconditions.requireNonNullValue("appObject", appObject);
                // Each emission replaces the presenter's current app object, so the last one
                // emitted wins.
                detailsPresenter.currentAppObject = appObject;
                return;
            }
        }
    }

    /**
     * Ignores the id. It disposes the payload disposable and then completes the emitter, so
     * subscribers see completion only after disposal has run.
     */
    @Override
    public final void subscribe(CompletableEmitter emitter) {
        ((io.reactivex.rxjava3.disposables.Disposable) payload).dispose();
        emitter.onComplete();
    }

    /**
     * Ignores the id. It forwards the ActivityInfo payload to the view, which must be an
     * ActivityManagerView.
     */
    @Override // ui.BasePresenter.ViewAction
    public final void apply2(Presenter.PresenterCallback presenterCallback) {
        ActivityInfo activityInfo = (ActivityInfo) payload;
        ActivityManagerPresenter.ActivityManagerView view = (ActivityManagerPresenter.ActivityManagerView) presenterCallback;
        String str = ActivityManagerPresenter.TAG;
        view.openActivity(activityInfo);
    }

    /**
     * z and i are shared scratch values. i starts at 3, which case 16 keeps as its result on API
     * 19 and above when no SELinux mode was detected.
     */
    @Override
    public final void subscribe(SingleEmitter emitter) throws InterruptedException {
        boolean z = false;
        int i = 3;

        switch (taskId) {
            
            case 11: {
                RxProcess.ProcessWrapper processWrapper = (RxProcess.ProcessWrapper) payload;
                processWrapper.getClass();
                // Process.isAlive exists only from API 26. Older levels fall back to exitValue,
                // which throws IllegalThreadStateException while the process is still running, so
                // the exception means alive.
                if(ApiLevel.sdkInt >= 26) z = true;
                Process process = processWrapper.process;
                if (z) {
                    emitter.onSuccess(process.isAlive());
                    return;
                }
                try {
                    process.exitValue();
                    emitter.onSuccess(Boolean.FALSE);
                    return;
                } catch (IllegalThreadStateException unused) {
                    emitter.onSuccess(Boolean.TRUE);
                    return;
                }
            }
            
            // waitFor blocks the subscribing thread until the process exits, then the exit code is
            // emitted. An interrupt propagates out of subscribe as InterruptedException.
            case 13: {
                        Process process = (Process) payload;
                        if (ShellRegistry.debug) {
                            Logger2.forTag("RXS:RxProcess:Session").info("Waiting for %s to exit.", process);
                        }
                        final int waitFor = process.waitFor();
                        if (ShellRegistry.debug) {
                            Logger2.forTag("RXS:RxProcess:Session").info("Exitcode: %d, Process: %s", waitFor, process);
                        }
                        emitter.onSuccess(waitFor);
                        return;
            }
            
            // Opens a root shell with a 20 s limit and runs id in it. State 1 is emitted when a
            // uid=0 line appears, or when the second-try file write succeeds. State 2 means the
            // second try failed, and state 3 covers a failed open, the exit-0 case without uid=0,
            // and any other exit code.
            case 14: {
                RootState.Builder certificatedBinaryBuilder = (RootState.Builder) payload;
                Shell.Output suId;
                certificatedBinaryBuilder.getClass();
                int i4 = 3;
                ShellSession.SessionOpener sessionOpener = new ShellSession.SessionOpener();
                sessionOpener.root = true;
                ShellSession.SessionHandle handle;
                try {
                    handle = (ShellSession.SessionHandle) sessionOpener.build().open().timeout(20000L, TimeUnit.MILLISECONDS).blockingGet();
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof TimeoutException) {
                        Logger2.forTag("RXS:Root:Root").warn("Waiting for su shell to open timed out after %dms", 20000L);
                    } else if (e.getCause() instanceof IOException) {
                        Logger2.forTag("RXS:Root:Root").info("IOException when launching shell, likely no su binary!");
                    }
                    emitter.onSuccess(new RootState(3));
                    return;
                }
                try {
                    Shell.Command suId2 = Shell.command("id");
                    suId2.timeout = 20000L;
                    suId = suId2.runInSession(handle);
                } finally {
                    // The session is closed in finally, so it is released even if running id
                    // throws.
                    ShellSessions.close(handle);
                }
                SuBinary a = certificatedBinaryBuilder.suBinary;
                // With a KINGOUSER su binary, exit code 255 is accepted like 0. This only applies
                // when the builder's suBinary was set, as case 15 does.
                boolean z3 = a != null && a.type == SuBinary.Type.KINGOUSER && suId.exitCode == 255;
                if (z3) {
                    Logger2.forTag("RXS:Root:Root").warn("KingoRoot workaround! Ignoring exitcode 255.");
                }
                if (suId.exitCode == 0 || z3) {
                    // The loop does not stop at a match, but any line containing uid=0 sets 1. For
                    // example, "uid=0(root) gid=0(root)" gives 1, while exit 0 with only
                    // "uid=2000(shell)" leaves 3.
                    for (String containsNum : suId.getMergedOutput()) {
                        if (containsNum.contains("uid=0")) {
                            Logger2.forTag("RXS:Root:Root").info("We got ROOT on first try :D !");
                            i4 = 1;
                        }
                    }
                } else if (suId.exitCode == 1 || suId.exitCode == -3 || suId.exitCode == -2) {
                    // Only exit codes 1, -3 and -2 get this second try. It writes a file under
                    // /cache in a fresh root shell from the same opener: exit 0 gives 1, anything
                    // else gives 2.
                    Shell.Command roottest = Shell.command("echo test > /cache/root_test.tmp");
                    roottest.timeout = 20000L;
                    if (roottest.runInNewShell(sessionOpener.build()).exitCode == 0) {
                        i4 = 1;
                    } else {
                        i4 = 2;
                    }
                    if (i4 == 1) {
                        Logger2.forTag("RXS:Root:Root").info("We got ROOT on second try :o ?");
                    }
                }
                emitter.onSuccess(new RootState(i4));
                return;
            }

            // Missing builder parts are created on first use and kept on the builder, so later
            // runs reuse them. One session is shared by the SELinux and su-binary probes through
            // their holders' session fields.
            case 15: {
                RootContext.Builder builder = (RootContext.Builder)payload;
                ShellSession.SessionHandle session = null;
                builder.getClass();
                Logger2.forTag("RXS:Root:RootContext").info("Building RootContext...");
                try {
                    if (builder.sessionOpener == null) {
                        builder.sessionOpener = new ShellSession.SessionOpener();
                    }
                    ShellSession.SessionOpener sessionOpener = builder.sessionOpener;
                    session = ShellSessions.open(sessionOpener);
                    if (builder.seLinuxHolder == null) {
                        builder.seLinuxHolder = new SELinuxState.SELinuxStateHolder();
                    }
                    SELinuxState.SELinuxStateHolder sELinuxStateHolder = builder.seLinuxHolder;
                    sELinuxStateHolder.session = session;

                    MultiTask multiTask = new MultiTask(16, sELinuxStateHolder);
                    // Each probe runs as a nested Single and blocks this thread. Their order
                    // matters: the su app lookup needs suBinary, and the root state builder needs
                    // suBinary for its KingoUser exit-code check.
                    SELinuxState sELinuxState = (SELinuxState) Single.create(multiTask).blockingGet();
                    Logger2.forTag("RXS:Root:RootContext").info("SeLinux: %s", sELinuxState);

                    if (builder.suBinaryHolder == null) {
                        builder.suBinaryHolder = new SuBinary.Holder();
                    }
                    SuBinary.Holder holder = builder.suBinaryHolder;
                    holder.session = session;
                    MultiTask multiTask2 = new MultiTask(17, holder);
                    SuBinary suBinary = (SuBinary) Single.create(multiTask2).blockingGet();
                    Logger2.forTag("RXS:Root:RootContext").info("SuBinary: %s", suBinary);
                    if (builder.suAppHolder == null) {
                        builder.suAppHolder = new SuApp.Holder(builder.context.getPackageManager());
                    }
                    SuApp.Holder holder2 = builder.suAppHolder;
                    holder2.getClass();
                    FilterCallback filterCallback = new FilterCallback(3, holder2, suBinary);
                    SuApp suApp = (SuApp) Single.create(filterCallback).blockingGet();
                    Logger2.forTag("RXS:Root:RootContext").info("SuApp: %s", suApp);

                    if (builder.rootStateBuilder == null) {
                        builder.rootStateBuilder = new RootState.Builder();
                    }
                    RootState.Builder builder2 = builder.rootStateBuilder;
                    builder2.suBinary = suBinary;
                    // Case 14 opens its own root session rather than using the shared one.
                    MultiTask multiTask4 = new MultiTask(14, builder2);
                    RootState rootState = (RootState) Single.create(multiTask4).blockingGet();
                    Logger2.forTag("RXS:Root:RootContext").info("Root: %s", rootState);
                    RootContext rootContext = null;
                    // The dispatcher id depends only on whether the su binary type is
                    // CHAINFIRE_SUPERSU.
                    CallbackDispatcher callbackDispatcher = suBinary.type == SuBinary.Type.CHAINFIRE_SUPERSU ? new CallbackDispatcher(5) : new CallbackDispatcher(6);
                    rootContext = new RootContext(rootState, suBinary, suApp, sELinuxState, callbackDispatcher);
                    emitter.onSuccess(rootContext);
                    return;
                } catch (RuntimeException e) {
                    // If the emitter is already disposed, tryOnError returns false and the error
                    // goes to the global RxJavaPlugins handler instead of being dropped.
                    if (!emitter.tryOnError(e)) {
                        RxJavaPlugins.onError(e);
                    }
                    return;
                } finally {
                    // Runs on success, error and early return alike. It receives null if opening
                    // the session threw.
                    ShellSessions.close(session);
                }
            }

            // i7 stays 0 while the mode is unknown. Values set by the getenforce parse: 1
            // Disabled, 2 Permissive, 3 Enforcing.
            case 16: {
                int i7 = 0;

                SELinuxState.SELinuxStateHolder sELinuxStateHolder = (SELinuxState.SELinuxStateHolder)payload;
                sELinuxStateHolder.getClass();
                
                
                // Below API 17 no probing happens. i becomes 0 and is later mapped to state 1.
                if (ApiLevel.sdkInt >= 17) {
                    if (new File("/sys/fs/selinux/enforce").exists()) {
                        try {
                            // Only the first byte of the file is read. Any byte other than '1'
                            // leaves i7 at 0, so getenforce still runs.
                            InputStream inputStream = new FileInputStream("/sys/fs/selinux/enforce");
                            int read;
                            try {
                                read = inputStream.read();
                            } catch (Throwable th) {
                                // The stream is closed before the read error is rethrown. The
                                // outer catch then logs it and the method continues with i7 still
                                // 0.
                                inputStream.close();
                                throw th;
                            }
                            // '1' in the enforce file means enforcing
                            if (read == 49) {
                                i7 = 3;
                            }
                            inputStream.close();
                        } catch (FileNotFoundException e) {
                            Logger2.logger.info(e.getMessage(), new Object[0]);
                        } catch (Exception e2) {
                            Logger2.logger.error(e2);
                        }
                    }
                    if (i7 == 0) {
                        // Fallback with a 5 s limit. It runs in the holder's session when set,
                        // otherwise in a new shell, and its output is parsed only when it exits
                        // with 0.
                        Shell.Command cmd1 = Shell.command("getenforce");
                        cmd1.timeout = 5000L;
                        Shell.Output g;
                        ShellSession.SessionHandle suBinaryHandle = sELinuxStateHolder.session;
                        if (suBinaryHandle != null) {
                            g = cmd1.runInSession(suBinaryHandle);
                        } else {
                            g = cmd1.runInNewShell(new ShellSession.SessionOpener().build());
                        }
                        if (g.exitCode == 0) {
                            Iterator it = g.output.iterator();
                            while (it.hasNext()) {
                                String str = (String) it.next();
                                // The first output line containing one of the three words decides
                                // the mode, and the loop stops there.
                                if (str.contains("Disabled")) {
                                    i7 = 1;
                                } else if (str.contains("Permissive")) {
                                    i7 = 2;
                                } else if (str.contains("Enforcing")) {
                                    i7 = 3;
                                }
                                if (i7 != 0) {
                                    break;
                                }
                            }
                        }
                    }
                    // A detected mode wins. Otherwise API 17–18 gives 2 and API 19+ keeps 3. For
                    // example, API 18 with no file and no getenforce match gives SELinuxState(2).
                    if (i7 != 0) {
                        i = i7;
                    } else if (ApiLevel.sdkInt < 19) {
                        i = 2;
                    }
                } else {
                    i = 0;
                }

                // A zero i, reached only below API 17, becomes 1. For example, API 16 gives
                // SELinuxState(1).
                int i8 = i != 0 ? i : 1;
                SELinuxState sELinuxState = new SELinuxState(i8);

                emitter.onSuccess(sELinuxState);
                return;
            }
            
            case 17: {
                // Results come from running su version commands in the holder's session when it is
                // set, otherwise in a new shell. The parsed type, version strings, path and raw
                // output become the emitted SuBinary.
                SuBinary.Holder holder = (SuBinary.Holder)payload;
                HashMap hashMap = SuBinary.Holder.patterns;
                holder.getClass();
                SuBinary.Type type2 = SuBinary.Type.NONE;
                ArrayList arrayList = new ArrayList();
                Shell.Command versionCommand = Shell.command("su --version");
                ShellSession.SessionHandle suBinaryHandle = holder.session;
                Shell.Output result;
                if (suBinaryHandle != null) {
                    result = versionCommand.runInSession(suBinaryHandle);
                } else {
                    result = versionCommand.runInNewShell(new ShellSession.SessionOpener().build());
                }
                // A non-zero exit other than -1 triggers one more command that tries four
                // alternative version flags with a 5 s limit. It always runs on holder.session,
                // and its result replaces the first one entirely.
                if (result.exitCode != 0 && result.exitCode != -1) {
                    Shell.Command f = Shell.command("su --V", "su -version", "su -v", "su -V");
                    f.timeout = 5000L;
                    result = f.runInSession(holder.session);
                }
                // The raw output of whichever command ran last is kept for the SuBinary.
                arrayList.addAll(result.output);
                SuBinary.Type type;
                // Type stays NONE only when there is no output and a non-zero exit. Exit 0 with
                // empty output, or any output at all, starts as UNKNOWN until a pattern matches.
                if (result.output.size() <= 0 && result.exitCode != 0) {
                    type = type2;
                } else {
                    type = SuBinary.Type.UNKNOWN;
                }
                String str = null;
                String str2 = null;
                String str3 = null;
                // Each merged line is checked against the pattern map, and the first matching
                // pattern sets type and version fields. HashMap iteration order is unspecified, so
                // if several patterns match one line, which one wins is not fixed. A later
                // matching line overwrites earlier results, while a pattern with no groups keeps
                // the earlier version strings.
                Iterator it2 = result.getMergedOutput().iterator();
                while (it2.hasNext()) {
                    String str4 = (String) it2.next();
                    Iterator it = SuBinary.Holder.patterns.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry next = (Map.Entry) it.next();
                        Matcher matcher = ((Pattern) next.getKey()).matcher(str4);
                        if (matcher.matches()) {
                            type = (SuBinary.Type) next.getValue();
                            if (matcher.groupCount() == 1) {
                                str = matcher.group(1);
                            } else if (matcher.groupCount() == 2) {
                                str = matcher.group(1);
                                str2 = matcher.group(2);
                            }
                            break;
                        }
                    }
                }
                // The path is looked up only when some su binary appears present. Only single-line
                // output from command -v su is accepted as the path; otherwise it stays null.
                if(type != type2) {
                    Shell.Command f2 = Shell.command("command -v su");
                    ShellSession.SessionHandle b = holder.session;
                    Shell.Output b2;
                    if (b != null) {
                        b2 = f2.runInSession(b);
                    } else {
                        b2 = f2.runInNewShell(new ShellSession.SessionOpener().build());
                    }
                    if (b2.exitCode == 0) {
                        List<String> c2 = b2.output;
                        if (c2.size() == 1) {
                            str3 = c2.get(0);
                        } else {
                            Logger2.forTag("RXS:Root:SuBinary").warn("Unexpected su binary path: %s", c2);
                        }
                    }
                }
                emitter.onSuccess(new SuBinary(type, str3, str, str2, arrayList));
                return;
            }
            
            // Prefers the active window's root node and falls back to the service's stored
            // fallbackRoot. It errors with CrawlerException only when both are null.
            case 20: {
                ACCService aCCService = (ACCService) payload;
                String str = ACCService.TAG;
                Preconditions.requireNonNull("this$0", aCCService);
                AccessibilityNodeInfo root = aCCService.getRootInActiveWindow();
                if (root == null) {
                    Logger2.forTag(ACCService.TAG).warn("Using fallback rootNode: %s", aCCService.fallbackRoot);
                    root = aCCService.fallbackRoot;
                }
                if (root != null) {
                    emitter.onSuccess(root);
                } else {
                    emitter.onError(new CrawlerException("Root node is currently null"));
                }
                return;
            }
            // Polls every 20 ms with no upper bound until the active window has a root node,
            // blocking the subscribing thread meanwhile. An interrupt during sleep is caught and
            // sent as onError.
            default: {
                AccessibilityService accessibilityService = (AccessibilityService) payload;
                String str = WindowTest.TAG;
                Preconditions.requireNonNull("$service", accessibilityService);
                long currentTimeMillis = System.currentTimeMillis();
                AccessibilityNodeInfo root2 = accessibilityService.getRootInActiveWindow();
                try {
                    while (root2 == null) {
                        Logger2.forTag(WindowTest.TAG).debug("Window test not yet passing after %dms, sleeping: %s", Long.valueOf(System.currentTimeMillis() - currentTimeMillis), root2);
                        Thread.sleep(20L);
                        root2 = accessibilityService.getRootInActiveWindow();
                    }
                    emitter.onSuccess(root2);
                } catch(Exception e2) {
                    emitter.onError(e2);
                }
                return;
            }
            
        }
    }

    /**
     * Ids 1 and 3 return their supplier's value, id 2 stops the runner's delegate and returns
     * null, and every other id marks each service in the scanner's list with state 1.
     */
    public final Object execute() {
        switch (taskId) {
            
            case 1: {
                ValueSupplier supplier = (ValueSupplier)payload;
                return supplier.get();
            }
            
            case 2: {
                ((DuplicatesRunner)payload).delegate.stop();
                return null;
            }
            
            case 3: {
                ResultSupplier supplier = (ResultSupplier)payload;
                return supplier.get();
            }
            
            default: {
                ServiceScanner serviceScanner=(ServiceScanner)payload;
                for (ServiceInfo serviceInfo : serviceScanner.serviceList.getServices()) {
                    serviceScanner.callback.setState(serviceInfo, 1);
                }
                return null;
            }
            
        }
    }

    /**
     * Id 7 turns the command queue into a stream of queued commands and ends on the stop entry.
     * Any other id streams lines from an InputStream payload.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) throws InterruptedException {
        switch (taskId) {
            case 7: {
                CommandQueue queue = (CommandQueue)payload;
                while (true) {
                    // take blocks until an entry arrives, so this subscribe holds its thread for
                    // the processor's whole life.
                    CommandQueue.QueuedCommand take = queue.commands.take();
                    // an entry without command and responder is the poison pill
                    boolean z2 = take.command == null && take.responder == null;
                    if(z2) {
                        if(ShellRegistry.debug) {
                            Logger2.forTag("RXS:CmdProcessor").debug("Poison pill!");
                        }
                        // Under the queue lock, stopped is set and everything still queued is
                        // drained. Further stop entries are skipped, and each real command gets
                        // exit code -3 and its execute() result delivered to its SingleEmitter
                        // responder, so no caller waits forever.
                        synchronized (queue) {
                            queue.stopped = true;
                            while (!queue.commands.isEmpty()) {
                                CommandQueue.QueuedCommand poll = queue.commands.poll();
                                boolean z3 = poll.command == null && poll.responder == null;
                                if (z3) continue;
                                poll.exitCode = -3;
                                Shell.Output execute = poll.execute();
                                ((SingleEmitter)poll.responder).onSuccess(execute);
                            }
                        }
                        // The command stream completes before results receives TRUE and completes,
                        // so results observers see the stop after downstream has finished.
                        emitter.onComplete();
                        queue.results.onNext(Boolean.TRUE);
                        queue.results.onComplete();
                        return;
                    }
                    // results gets FALSE for each ordinary command before the command is emitted
                    // downstream.
                    queue.results.onNext(Boolean.FALSE);
                    emitter.onNext(take);
                }
            }
            default: {
                InputStream inputStream = (InputStream)payload;
                Pattern pattern = OutputPatterns.PATTERN;
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                LineReader lineReader = new LineReader();
                // Reading stops at end of stream or once the subscriber disposes. The disposal
                // check happens only after a line has been read, so a blocked read is not
                // interrupted by it.
                try {
                    while (true) {
                        String readLine = lineReader.readLine(bufferedReader);
                        if (readLine == null || emitter.isDisposed()) {
                            break;
                        }
                        emitter.onNext(readLine);
                    }
                } catch (IOException e) {
                    if (ShellRegistry.debug) {
                        Logger2.forTag("RXS:RootKiller").info("MiniHarvester read error: %s", e.getMessage());
                        return;
                    }
                    return;
                } finally {
                    emitter.onComplete();
                }
                return;
            }
        }
    }

    /**
     * Id 10 runs process-end cleanup; any other id disposes a pair of subscriptions.
     */
    @Override
    public final void run() throws InterruptedException {
        switch (taskId) {
            
            case 10: {
                RxProcess.Cleanup procClean = (RxProcess.Cleanup)payload;
                Process stopped = null;
                // The whole step holds the outer object's lock, including the listener calls, so
                // clearing the session cannot interleave with other code locking that object.
                synchronized (procClean.outer) {
                    Reference<Process> reference = procClean.processRef;
                    if (reference != null) {
                        // stopped stays null when there is no reference or it has been cleared,
                        // and listeners are then called with null.
                        stopped = reference.get();
                    }
                    Iterator it = ShellRegistry.getListeners().iterator();
                    while (it.hasNext()) {
                        ((ShellRegistry.ProcessListener)it.next()).onStop(stopped);
                    }
                    if (ShellRegistry.debug) {
                        Logger2.forTag("RXS:RxProcess").debug("Process finished, clearing session", new Object[0]);
                    }
                    // Clearing the session last means listeners still run while the session field
                    // is set.
                    procClean.outer.session = null;
                    return;
                }
            }
            
            default: {
                Subscriptions.Holder holder = (Subscriptions.Holder)payload;
                // first is disposed before second. If first is null, getClass throws
                // NullPointerException and second is never disposed.
                io.reactivex.rxjava3.disposables.Disposable first = holder.first;
                first.getClass();
                first.dispose();
                io.reactivex.rxjava3.disposables.Disposable second = holder.second;
                second.getClass();
                second.dispose();
                return;
            }
            
        }
    }

}
