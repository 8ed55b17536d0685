/*
 * Holds one mutable WorkerStatus that every progress setter changes in place. publishState turns
 * it into a fresh WorkerStatus object for stateSubject, so subscribers never hold the live one.
 * Finished results, their status and their statistics leave through the three Channel instances.
 * Until someone listens, detach diverts results into a replay cache. cancel only raises a flag
 * that running work polls through isCanceled; a forced cancel also cancels the shell source. The
 * many alias setters all end in setTitle, setMessage or setProgress, and the getters reach the
 * shared SDMContext.
 */
package app.worker;

import android.content.Context;

import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.core.ProgressCallback;
import app.core.RootManager;
import app.forensics.FileForensics;
import app.pelraren.PelraRen;
import app.root.RootContext;
import app.shell4.ShellSource;
import app.statistics.Stats;
import app.statistics.StatsRepository;
import core.task.SmartIO;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.ReplaySubject;
import logging.Logger2;
import shell.ShellFactory;
import status.State;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the tasks of one tool, one after another, as WorkerHub hands them over: execute routes a
 * task, doWork (DataWorker) does the scan. Progress goes into status and out through stateSubject;
 * results go out through resultSubject, and into resultCache while nobody listens.
 */
public abstract class Worker<TaskT extends Task, ResultT extends TaskResult> implements ProgressCallback {
    public final String tag = App.logTag("Worker", getClass().getSimpleName());
    public final SDMContext sdmContext;
    public final StatsRepository statsRepository;
    /** Set by the processor that runs this worker's queue, cleared when the queue is empty. */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Every setter writes this object in place; subscribers only ever get the new objects that
     * publishState builds from it.
     */
    public final WorkerStatus status = new WorkerStatus();
    /**
     * Seeded with a status built from the initial one, so a new subscriber gets a state at once,
     * as BehaviorSubject replays its latest value.
     */
    public final BehaviorSubject<WorkerStatus> stateSubject = BehaviorSubject.createDefault(new WorkerStatus(status));
    /**
     * A PublishSubject drops values while nobody subscribes, which is why start calls detach when
     * it has no observers.
     */
    public final PublishSubject<ResultT> resultSubject = PublishSubject.create();
    /** Holds the results that came while nobody listened; ServiceBindingConsumer replays them. */
    public ReplaySubject<ResultT> resultCache = ReplaySubject.create();
    public Disposable cacheDisposable;
    public Disposable disposable;
    public ResultT result;
    /**
     * The number picks the branch in publish: 0 for results, 1 for status, anything else for
     * statistics.
     */
    public final Channel<ResultT> resultListener = new Channel<>(0);
    public final Channel<ResultT> statusNotifier = new Channel<>(1);
    public final Channel<Collection<Stats>> stats = new Channel<>(2);
    /**
     * volatile so a cancel from another thread is seen by the running work at its next isCanceled
     * check.
     */
    public volatile boolean canceled;
    /**
     * Made on first use by getShellSource; cancel(true) and cleanUp(true) call its cancel but
     * leave the field set.
     */
    public ShellSource shellSource;

    public Worker(SDMContext sdmContext, StatsRepository statsRepository) {
        this.sdmContext = sdmContext;
        this.statsRepository = statsRepository;
    }

    /** Routes a task; DataWorker hands scan tasks to doWork. */
    public abstract ResultT execute(TaskT task);

    public abstract WorkerType getType();

    /** Builds the shell sessions this worker runs its commands in; workers may add a listener. */
    public ShellSource configure(ShellSource.Builder builder) {
        return new ShellSource(builder);
    }

    /** Passes on the outputs of a finished task: results, their status text, their statistics. */
    public final class Channel<T> {
        public final int kind;

        public Channel(int kind) {
            this.kind = kind;
        }

        public void publish(T value) {
            // Kind 0 gives the value to a WorkerEventHandler with 2 before subscribers see it.
            // Kind 1 ignores the value and only clears intro and republishes the state. Other
            // kinds track the value as statistics, and do nothing when there is no repository.
            switch (kind) {
                case 0:
                    new WorkerEventHandler(Worker.this, 2).accept(value);
                    resultSubject.onNext((ResultT) value);
                    return;
                case 1:
                    status.intro = false;
                    publishState();
                    return;
                default:
                    if (statsRepository != null) statsRepository.track2((Collection<Stats>) value);
            }
        }
    }

    /** A task is about to run: the worker counts as working, and results are cached for a later listener. */
    public void start() {
        canceled = false;
        status.setState(State.WORKING);
        status.active = true;
        // Without an observer this task's results would be lost, so caching starts before it runs.
        if (!resultSubject.hasObservers()) detach();
        publishState();
    }

    /** The UI goes away for a while: results are cached until ServiceBindingConsumer replays them. */
    public void detach() {
        synchronized (this) {
            // The lock with this check makes concurrent detaches create a single cache; once
            // cacheDisposable is set, later calls keep that cache.
            if (cacheDisposable == null) {
                // A fresh ReplaySubject replaces resultCache, so values held by the previous one
                // are no longer reachable through the field.
                ReplaySubject<ResultT> cache = ReplaySubject.create();
                resultCache = cache;
                // Stays subscribed until cacheDisposable is disposed; a WorkerEventHandler with 1
                // sees every notification before it is cached.
                cacheDisposable = resultSubject.doOnEach(new WorkerEventHandler(this, 1)).subscribe(value -> cache.onNext((ResultT) value));
            }
        }
    }

    /** Called before each task: progress starts over. */
    public void prepare() {
        status.title = null;
        status.message = null;
        status.details = null;
        // clearProgress publishes, so the cleared texts reach the UI in the same state as zero
        // progress.
        clearProgress();
    }

    /** Called when the queue ran empty; force drops open shell sessions too. */
    public void cleanUp(boolean force) {
        // Without force the shell source is left as it is.
        if (force && shellSource != null) shellSource.cancel();
    }

    /** Called last when the worker went idle: publishes the final state. */
    public void release() {
        publishState();
    }

    public void publishState() {
        // Publishing a new object instead of the live status keeps later setter calls from
        // changing states already delivered.
        WorkerStatus snapshot = new WorkerStatus(status);
        new WorkerEventHandler(this, 3).accept(snapshot);
        stateSubject.onNext(snapshot);
    }

    public Observable<WorkerStatus> observeState() {
        return stateSubject.hide();
    }

    public Observable<WorkerStatus> observeResults() {
        return observeState();
    }

    public void cancel() {
        cancel(false);
    }

    public void cancel(boolean force) {
        Logger2.tag(tag).debug("cancel(force=%b)", force);
        // Only raises the flag, which running work sees at its next isCanceled check; force also
        // cancels the shell source when one exists.
        canceled = true;
        if (force && shellSource != null) shellSource.cancel();
    }

    /**
     * isCanceled, isCancelled and isAborted all read the same flag.
     */
    public final boolean isCanceled() {
        return canceled;
    }

    public final boolean isCancelled() {
        return canceled;
    }

    public final boolean isAborted() {
        return canceled;
    }

    public final boolean isWorking() {
        // Reads status.working, which onScanStart sets; start sets the state and active instead,
        // so after start alone this can still be false.
        return status.working;
    }

    // Progress, shown by the UI through stateSubject

    public void setTitle(String title) {
        // Each setter publishes at once, so a run of setter calls produces one state per call.
        status.title = title;
        publishState();
    }

    public final void setPrimaryText(String text) {
        setTitle(text);
    }

    public final void setPrimaryMessage(String text) {
        setTitle(text);
    }

    public final void setPrimaryMessage(int resId) {
        setTitle(getString(resId));
    }

    public final void updateProgressPrimary(int resId) {
        setTitle(getString(resId));
    }

    public final void updateProgress(int resId) {
        setTitle(getString(resId));
    }

    public void setMessage(String message) {
        status.message = message;
        publishState();
    }

    public final void setStatusMessage(String message) {
        setMessage(message);
    }

    public final void updateMessage(String message) {
        setMessage(message);
    }

    public final void setProgressSubText(String message) {
        setMessage(message);
    }

    public final void setSecondaryText(String message) {
        setMessage(message);
    }

    public final void setSecondaryMessage(String message) {
        setMessage(message);
    }

    public final void setProgressMessage(int resId) {
        setPrimaryMessage(resId);
    }

    public final void setProgressText(String text) {
        setPrimaryText(text);
    }

    public final void setProgressText(int resId) {
        setPrimaryMessage(resId);
    }

    public final void setProgressDetail(String message) {
        setProgressSubText(message);
    }

    /** A new scan starts: the status is set to working and its old progress is cleared. */
    public final void onScanStart() {
        // working is set here; clearProgress then publishes it together with the cleared message,
        // details and counts.
        status.working = true;
        status.message = null;
        status.details = null;
        clearProgress();
    }

    /** The work is being prepared: indeterminate progress with a "preparing" title. */
    public final void notifyPreparing() {
        // The title is set without publishing; setProgressIndeterminate then publishes both
        // changes in one state.
        status.title = getString(R.string.progress_preparing);
        setProgressIndeterminate();
    }

    public final void setProgress(int current, int max) {
        // Any explicit count ends indeterminate mode; for example setProgress(3, 10) publishes 3
        // of 10, and current isn't checked against max.
        status.indeterminate = false;
        status.progressCurrent = current;
        status.progressMax = max;
        publishState();
    }

    public final void initProgress(int current, int max) {
        setProgress(current, max);
    }

    public final void startProgressCounter(int current, int max) {
        setProgress(current, max);
    }

    public final void setProgressMax(int max) {
        // Keeps the current count: at 4 of 10, setProgressMax(20) publishes 4 of 20.
        setProgress(status.progressCurrent, max);
    }

    public final void incrementProgress() {
        // From 4 of 10 this publishes 5 of 10; max stays the same.
        setProgress(status.progressCurrent + 1, status.progressMax);
    }

    public final void setProgressIndeterminate() {
        status.indeterminate = true;
        publishState();
    }

    public final void clearProgress() {
        status.indeterminate = false;
        status.progressCurrent = 0;
        status.progressMax = 0;
        publishState();
    }

    public void reset() {
        // Clearing the flag lets work run again after a cancel.
        canceled = false;
        clearProgress();
    }

    @Override
    public void onStart() {
        setProgressIndeterminate();
    }

    @Override
    public void onProgress(int current, int max) {
        setProgress(current, max);
    }

    @Override
    public void onDetail(String detail) {
        // Only the details line changes; the title and message stay as they were.
        status.details = detail;
        publishState();
    }

    @Override
    public void onCount(int current, int max) {
        setProgress(current, max);
    }

    @Override
    public void onStatus(int statusRes) {
        updateProgressPrimary(statusRes);
    }

    @Override
    public void onMessage(String message) {
        setMessage(message);
    }

    // What the tasks work with, from the app's context

    public final Context getContext() {
        return sdmContext.getContext();
    }

    public final String getString(int resId) {
        return getContext().getString(resId);
    }

    public final FileForensics getFileForensics() {
        return sdmContext.getFileForensics();
    }

    public final FileForensics getForensics() {
        return getFileForensics();
    }

    public final FileForensics getSettings() {
        return getFileForensics();
    }

    public final FileForensics getEnvironment() {
        return getFileForensics();
    }

    public final SmartIO getSmartIO() {
        return sdmContext.getSmartIO();
    }

    public final SmartIO getFileAccess() {
        return getSmartIO();
    }

    public final SmartIO getIoContext() {
        return getSmartIO();
    }

    public final SmartIO getStorageContext() {
        return getSmartIO();
    }

    public final SmartIO getDatabase() {
        return getSmartIO();
    }

    public final StorageManager getStorageManager() {
        return sdmContext.getStorageManager();
    }

    public final AppRepository getAppRepo() {
        return sdmContext.getAppRepo();
    }

    public final IpcFunnel getIpcFunnel() {
        return sdmContext.getIPCFunnel();
    }

    public final IpcFunnel getPackageSource() {
        return getIpcFunnel();
    }

    public final PelraRen getPelraRen() {
        return sdmContext.getPelraRen();
    }

    public final RootManager getRootManager() {
        return sdmContext.getRootManager();
    }

    public final RootContext getStorage() {
        return getRootManager().getRootContext();
    }

    public final RootContext getRootContext() {
        return getStorage();
    }

    public final boolean hasRoot() {
        // Asks the root manager's context on each call, so it reflects the current root state.
        return getRootContext().isRooted();
    }

    public final boolean isRootAvailable() {
        return hasRoot();
    }

    public final ShellFactory getShellFactory() {
        return sdmContext.getShellFactory();
    }

    public final ShellSource getShellSource() {
        // The lock makes concurrent callers share one source; configure runs on the first call
        // with the factory's builder, and later calls return the same source.
        synchronized (this) {
            if (shellSource == null) shellSource = configure(getShellFactory().get());
            return shellSource;
        }
    }

    public final ShellSource getResourceManager() {
        return getShellSource();
    }
}
