/*
 * Presenter for a file-explorer list screen that follows the ExplorerWorker emitted by
 * observeWorker() and turns its streams into view calls. attachView wires every stream. A refresh
 * request left in the shared ArgsCache queues a new CDTask, and observeTasks pushes entry and path
 * lists to the view. Finished task results move the scroll position or show size, checksum, path
 * or extract-error output, paste results reach ClipboardHandler, and bookmark changes combined
 * with the worker's state reach ListSelectionHandler. sizeResult and checksumResult are kept
 * across deliveries to gate repeated display.
 */
package app.explorer;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.explorer.core.CantAccessException;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.checksum.ChecksumTask;
import eu.lorvebex.sdn.explorer.core.modules.chmod.ChmodTask;
import eu.lorvebex.sdn.explorer.core.modules.dumbpaths.DumpPathsTask;
import eu.lorvebex.sdn.explorer.core.modules.extract.ExtractTask;
import eu.lorvebex.sdn.explorer.core.modules.installer.InstallerTask;
import eu.lorvebex.sdn.explorer.core.modules.mk.MkTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.PasteTask;
import eu.lorvebex.sdn.explorer.core.modules.rename.RenameTask;
import eu.lorvebex.sdn.explorer.core.modules.size.SizeTask;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.explorer.ui.ExplorerComponent;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import app.bookmarks.BookmarksManager;
import app.core.AlertBuilder;
import app.core.RootManager;
import app.di.SDMEnvironment;
import app.mvp.Presenter;
import ui.mvp.BasePresenter;
import app.streams.WorkerStreams;
import app.ui.callbacks.ExplorerCallbacks;
import app.ui.ToolType;
import ui.listeners.ArgsCache;
import app.worker.TaskResult;

import checksum.ChecksumData;

import kotlin.collections.CollectionsKt;

import core.task.PathUtils;
import core.task.StorageFile;

import explorer.DirObject;
import explorer.ExplorerObject;
import explorer.ExplorerSettings;
import explorer.ExplorerWorker;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;

import upgrade.UpgradeControl;

public final class ExplorerPresenter extends ListPresenter<ExplorerWorker, ExplorerPresenter.ExplorerView, ExplorerComponent> {
    public static final String TAG = App.d("Explorer", "Presenter");

    public final ExclusionManager exclusionManager;
    public final BookmarksManager bookmarksManager;
    public final ArgsCache switchHub;
    public final AlertBuilder intentTool;
    public final ExplorerSettings settings;
    public final SDMEnvironment sdmEnvironment;
    public final RootManager rootManager;

    /**
     * Stays null until assigned elsewhere; getCurrentPath throws instead of returning null.
     */
    public StorageFile currentPath;
    public List<ExplorerObject> entries;
    public DirObject lastState;
    public boolean sortReversed;
    /**
     * Starts as EmptyDisposable so it is non-null before observeTasks stores the task-list
     * subscription in it.
     */
    public Disposable subscription = EmptyDisposable.INSTANCE;
    /**
     * Holds the last size result passed to the view together with a flag; every write in this
     * class stores FALSE as the flag.
     */
    public Pair<? extends ExplorerTask.ExplorerResult<?, ?>, Boolean> sizeResult;
    public Pair<? extends ExplorerTask.ExplorerResult<?, ?>, Boolean> checksumResult;

    public ExplorerPresenter(SDMServiceControl serviceControl, UpgradeControl upgradeControl, ExclusionManager exclusionManager, BookmarksManager bookmarksManager, ArgsCache switchHub, AlertBuilder intentTool, ExplorerSettings settings, SDMEnvironment sdmEnvironment, RootManager rootManager) {
        super(serviceControl, ExplorerWorker.class);
        this.exclusionManager = exclusionManager;
        this.bookmarksManager = bookmarksManager;
        this.switchHub = switchHub;
        this.intentTool = intentTool;
        this.settings = settings;
        this.sdmEnvironment = sdmEnvironment;
        this.rootManager = rootManager;
        new ArrayList<>();
        // The reversed-sort flag defaults to false when the preference key is missing.
        sortReversed = settings.sharedPreferences.getBoolean("explorer.sortmode.reversed", false);
    }

    @Override
    public final void destroy() {
        // Disposes the view-bound subscriptions collected in viewSubscriptions.
        viewSubscriptions.dispose();
    }

    public final StorageFile getCurrentPath() {
        if (currentPath == null) {
            // throwUninitializedPropertyAccessException always throws, so the throw null after it
            // is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("currentPath");
            throw null;
        }
        return currentPath;
    }

    /**
     * Each worker from observeWorker() is flat-mapped with WorkerStreams(1), with
     * ExplorerCallbacks(15) as the combiner. The results pass through two ExplorerRxFunction maps
     * bound to this presenter, and each delivered Pair of entries and paths reaches the view as a
     * SetListsAction. The handle is stored in subscription, so calling this again overwrites the
     * stored handle.
     */
    public final void observeTasks() {
        Observable<ExplorerWorker> workers = observeWorker();
        WorkerStreams workerStream = new WorkerStreams(1);
        ExplorerCallbacks streamFunction = new ExplorerCallbacks(15);
        // The same default buffer size bounds both the number of inner streams merged at once and
        // each one's prefetch; delayErrors false ends the stream on the first error.
        int bufferSize = Flowable.bufferSize();
        Observable tasks = workers.flatMap(workerStream, streamFunction, false, bufferSize, bufferSize);
        Observable mapped = tasks.map(new ExplorerRxFunction(this, 0));
        Observable remapped = mapped.map(new ExplorerRxFunction(this, 1));
        ExplorerCallbacks peekFunction = new ExplorerCallbacks(16);
        Observable peeked = remapped.doOnNext(peekFunction);
        Observable tracked = peeked.doOnSubscribe(new ExplorerCallbacks(17));
        subscription = subscribe(tracked.doFinally(new ExplorerCallbacks(18)),
                o -> {
                    BasePresenter.Result delivery = (BasePresenter.Result) o;
                    Pair pair = (Pair) delivery.data;
                    Object view1 = delivery.view;
                    Intrinsics.checkNotNull(view1);
                    ExplorerView explorerView = (ExplorerView) view1;
                    // The pair is wrapped so its two lists reach showEntries as entries and paths.
                    runOnViewWith(explorerView, new SetListsAction(pair));
                    return Unit.INSTANCE;
                }, null);
    }

    @Override
    public final void attachView(ExplorerView view) {
        // attachView must run first, so this.view is set before the sort mode is pushed to it.
        super.attachView(view);

        // Each newly attached view starts with the sort mode currently stored in settings.
        ExplorerView currentView = this.view;
        if (currentView != null) {
            currentView.showSettings(settings.getSortMode());
        }

        // First stream: on each worker emission, handled on the Android main thread, a pending
        // refresh request for the explorer tool is consumed.
        Observable<ExplorerWorker> workers = observeWorker();
        Observable tracked = workers.doOnSubscribe(new ExplorerCallbacks(19));
        Observable filtered = tracked.doFinally(new ExplorerCallbacks(20));
        ExplorerCallbacks peekFunction = new ExplorerCallbacks(21);
        subscribe(filtered.doOnNext(peekFunction)
                        .observeOn(AndroidSchedulers.mainThread()),
                event -> {
                    // remove both reads and clears the pending args, so one request queues at most
                    // one CDTask even when the worker emits again.
                    ArgsCache.Args args = switchHub.entries.remove(ToolType.EXPLORER);
                    // Args without the refresh flag are still removed and simply dropped.
                    if (args != null && args.bundle.getBoolean("eu.lorvebex.sdn.explorer.refresh")) {
                        // A CDTask with no arguments is queued, then refresh() is called on the
                        // view if one is still attached.
                        runTask(new CDTask());
                        ExplorerView v = ExplorerPresenter.this.view;
                        if (v != null) {
                            v.refresh();
                        }
                    }
                    return Unit.INSTANCE;
                });

        // observeTasks runs on every attach, and its subscription replaces the one stored earlier.
        observeTasks();

        // switchMap with WorkerStreams(3) follows only the latest worker's stream, so results from
        // a replaced worker stop arriving.
        Observable recentResults = observeWorker().switchMap(new WorkerStreams(3));
        Observable peekedResults = recentResults.doOnNext(new ExplorerCallbacks(22));
        Observable trackedResults = peekedResults.doOnSubscribe(new ExplorerCallbacks(23));
        subscribe(trackedResults.doFinally(new ExplorerCallbacks(24)),
                res -> {
                    BasePresenter.Result delivery = (BasePresenter.Result) res;
                    Object data = delivery.data;
                    // Result types are checked in this order with instanceof; a result of any
                    // other type is ignored.
                    ExplorerTask.ExplorerResult<?, ?> taskResult = (ExplorerTask.ExplorerResult<?, ?>) data;
                    Object view1 = delivery.view;
                    if (taskResult instanceof CDTask.Result) {
                        CDTask.Result result = (CDTask.Result) data;
                        TaskResult.ResultStatus status = result.status;
                        if (status == TaskResult.ResultStatus.SUCCESS) {
                            StorageFile targetFile = result.targetFile;
                            // With no target file, the list scrolls to result.path only when it
                            // differs from the directory just listed. For example, path /a/b with
                            // a listing of /a scrolls to /a/b, while path /a with a listing of /a
                            // does not scroll.
                            if (targetFile == null) {
                                StorageFile lastDir = result.path;
                                if (lastDir == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("lastDir");
                                    throw null;
                                }
                                DirObject dirData = result.data;
                                Intrinsics.checkNotNull(dirData);
                                if (!Intrinsics.areEqual(lastDir.getPath(), dirData.dir.getPath())) {
                                    ((ExplorerView) view1).scrollToItem(lastDir);
                                }
                            } else {
                                ((ExplorerView) view1).scrollToItem(targetFile);
                            }
                        } else if (status == TaskResult.ResultStatus.ERROR
                                && result.exception instanceof CantAccessException) {
                            // On an access error for another path, the CD falls back to this
                            // root path. An access error on the root path itself is left alone.
                            PathUtils rootPathUtils = PathUtils.create("/storage/emulated/0");
                            // A null targetPath also queues no fallback task.
                            StorageFile targetPath = ((CDTask) result.task).targetPath;
                            if (targetPath != null && !Intrinsics.areEqual(targetPath, rootPathUtils.toStorageFile())) {
                                runTask(new CDTask(rootPathUtils));
                            }
                        }
                    } else if (taskResult instanceof MkTask.Result) {
                        MkTask.Result result = (MkTask.Result) data;
                        if (result.status == TaskResult.ResultStatus.SUCCESS) {
                            ((ExplorerView) view1).scrollToItem(((MkTask) result.task).target);
                        }
                    } else if (taskResult instanceof SizeTask.Result) {
                        SizeTask.Result result = (SizeTask.Result) data;
                        // Size is shown only on success, and only when no size result is stored,
                        // the stored one differs from this one, or its flag is false. The result
                        // is stored before showSize is called.
                        if (result.status == TaskResult.ResultStatus.SUCCESS
                                && (sizeResult == null || !Intrinsics.areEqual(sizeResult.getFirst(), data) || !sizeResult.getSecond())) {
                            sizeResult = new Pair<>(taskResult, Boolean.FALSE);
                            ((ExplorerView) view1).showSize(result.totalSize);
                        }
                    } else if (taskResult instanceof PasteTask.Result) {
                        PasteTask.Result result = (PasteTask.Result) data;
                        if (result.status == TaskResult.ResultStatus.SUCCESS) {
                            // The scroll target is the first successful item, else the first
                            // failed one; with both lists empty the scroll position stays as it
                            // is.
                            if (!result.successfulItems.isEmpty()) {
                                ((ExplorerView) view1).scrollToItem(CollectionsKt.first(result.successfulItems));
                            } else if (!result.failedItems.isEmpty()) {
                                ((ExplorerView) view1).scrollToItem(CollectionsKt.first(result.failedItems));
                            }
                        }
                    } else if (taskResult instanceof ExtractTask.Result) {
                        ExtractTask.Result result = (ExtractTask.Result) data;
                        if (result.status == TaskResult.ResultStatus.SUCCESS) {
                            if (!result.successfulItems.isEmpty()) {
                                // Extract items are pairs: for a success the second element,
                                // checked non-null, is the scroll target, and for a failure the
                                // first element is.
                                Object extracted = ((Pair) CollectionsKt.first(result.successfulItems)).getSecond();
                                Intrinsics.checkNotNull(extracted);
                                ((ExplorerView) view1).scrollToItem(extracted);
                            } else if (!result.failedItems.isEmpty()) {
                                ((ExplorerView) view1).scrollToItem(((Pair) CollectionsKt.first(result.failedItems)).getFirst());
                            }
                        } else if (result.status == TaskResult.ResultStatus.ERROR) {
                            // An error reaches the view only once the result marks itself
                            // complete.
                            if (result.complete) {
                                ((ExplorerView) view1).showExtractError();
                            }
                        }
                    } else if (taskResult instanceof ChmodTask.Result) {
                        ChmodTask.Result result = (ChmodTask.Result) data;
                        if (result.status == TaskResult.ResultStatus.SUCCESS) {
                            if (!result.successfulItems.isEmpty()) {
                                ((ExplorerView) view1).scrollToItem(CollectionsKt.first(result.successfulItems));
                            } else if (!result.failedItems.isEmpty()) {
                                ((ExplorerView) view1).scrollToItem(CollectionsKt.first(result.failedItems));
                            }
                        }
                    } else if (taskResult instanceof RenameTask.Result) {
                        RenameTask.Result result = (RenameTask.Result) data;
                        if (result.status == TaskResult.ResultStatus.SUCCESS) {
                            StorageFile target = result.target;
                            Intrinsics.checkNotNull(target);
                            ((ExplorerView) view1).scrollToItem(target);
                        }
                    } else if (taskResult instanceof DumpPathsTask.Result) {
                        DumpPathsTask.Result result = (DumpPathsTask.Result) data;
                        if (result.status == TaskResult.ResultStatus.SUCCESS) {
                            // A successful dump without a file shows nothing.
                            if (result.file != null) ((ExplorerView) view1).showSelectedPath(result.file);
                        }
                    } else if (taskResult instanceof ChecksumTask.Result) {
                        ChecksumTask.Result result = (ChecksumTask.Result) data;
                        if (result.status == TaskResult.ResultStatus.SUCCESS) {
                            // Uses the same gate as size results; the successful items are turned
                            // into a List for showChecksums.
                            if (checksumResult == null || !Intrinsics.areEqual(checksumResult.getFirst(), data) || !checksumResult.getSecond()) {
                                checksumResult = new Pair<>(taskResult, Boolean.FALSE);
                                ((ExplorerView) view1).showChecksums(CollectionsKt.toList(result.successfulItems));
                            }
                        }
                    }
                    return Unit.INSTANCE;
                });

        // This stream follows the latest worker's paste modules, and ClipboardHandler shows each
        // clipboard task that is non-null.
        Observable pasteModules = observeWorker().switchMap(new WorkerStreams(4));
        subscribe(pasteModules, ClipboardHandler.INSTANCE);

        // Bookmarks and storage changes are combined by ExplorerCallbacks(28), then combined with
        // the latest worker's stream by ExplorerCallbacks(25). The debounce emits only after a
        // full second with no new combination, so a burst of changes yields one showSelection call
        // with the last values.
        BookmarksManager bookmarks = bookmarksManager;
        subscribe(
                Observable.combineLatest(
                        Observable.combineLatest(
                                bookmarks.store.bookmarks,
                                bookmarks.storage.changes,
                                new ExplorerCallbacks(28)),
                        observeWorker().switchMap(new WorkerStreams(5)),
                        new ExplorerCallbacks(25)
                ).debounce(1L, TimeUnit.SECONDS),
                ListSelectionHandler.INSTANCE);
    }

    /**
     * View contract driven by this presenter's streams and by the handler classes in this package.
     */
    public interface ExplorerView extends ListPresenter.ListPresenterView {
        void showEntries(List<ExplorerObject> entries, List<? extends StorageFile> paths);

        void showSize(long bytes);

        void showLoading();

        void refresh();

        void showClipboard(ClipboardTask clipboardTask);

        void showChecksums(List<ChecksumData> checksums);

        void showSelectedPath(StorageFile selectedPath);

        void showExtractError();

        /**
         * showBookmark is true when the current file matches no bookmark, as computed in
         * ListSelectionHandler.
         */
        void showSelection(List bookmarks, boolean showBookmark);

        void showSettings(ExplorerSettings.SortMode sortMode);
    }

}
