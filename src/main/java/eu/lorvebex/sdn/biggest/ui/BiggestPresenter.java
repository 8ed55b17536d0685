/*
 * Drives the storage analyzer's list screen. Item taps go to open(), which queues a ScanTask on
 * the worker for anything that can hold children, and the worker's reported data comes back
 * through the subscription made in attachView. That subscription runs on the io scheduler and
 * delivers on the main thread to a BiggestDataConsumer holding this presenter, which can then
 * update currentItem and pendingItem. isReady() reuses open() on the parent to step up one level.
 */
package eu.lorvebex.sdn.biggest.ui;

import app.service.RxDispatcher;
import app.ui.actions.BiggestDataConsumer;
import app.ui.callbacks.ExplorerCallbacks;

import biggest.BiggestWorker;
import biggest.DeviceItem;
import biggest.DirectoryItem;
import biggest.FileItem;
import biggest.RootItem;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.biggest.core.modules.scan.ScanTask;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.ui.mvp.ListPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter of the storage analyzer: walks the worker's tree of storages, folders and files. An
 * open folder is read by the worker, which hands its biggest entries back; back goes up one level
 * and scrolls to the folder it came from.
 */
public final class BiggestPresenter extends ListPresenter<BiggestWorker, BiggestPresenter.BiggestView, BiggestComponent> {
    public static final String TAG = App.logTag("Biggest", "Presenter");
    /**
     * Starts as the empty disposable, which reports itself disposed, so the first attachView with
     * a view always subscribes.
     */
    public Disposable dataDisposable = EmptyDisposable.INSTANCE;
    /**
     * The item whose children are shown, as the worker last reported it.
     */
    public FileItem currentItem;
    /**
     * The item to scroll to once the next list is shown.
     */
    public FileItem pendingItem;

    public BiggestPresenter(SDMServiceControl serviceControl) {
        super(serviceControl, BiggestWorker.class);
    }

    @Override
    public final void attachView(BiggestView view) {
        super.attachView(view);
        // Subscribes while a view is attached and no subscription runs, and drops it once no view is attached.
        if (this.view != null && dataDisposable.isDisposed()) {
            // The worker stream is switched through RxDispatcher(19), read on the io scheduler and
            // handed to the consumer on the main thread. Errors go to RxJava's missing-handler
            // path, not to the view.
            dataDisposable = observeWorker()
                    .switchMap(new RxDispatcher(19))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BiggestDataConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        } else if (this.view == null) {
            // Disposing on detach leaves a disposed handle, so the next attach with a view
            // subscribes again.
            dataDisposable.dispose();
        }
    }

    /**
     * Storages, folders and the device item are read by the worker; a storage that needs root
     * only tells so, and a file is shown to the user. No item (the header row) does nothing.
     */
    public final void open(FileItem item) {
        if (item == null) return;
        // This check comes before the generic one below because a RootItem would otherwise always
        // be scanned there.
        if (item instanceof RootItem && ((RootItem) item).ready) {
            if (view != null) view.showRootRequired();
            return;
        }
        // DeviceItem and RootItem are scanned whatever isDirectory reports. The two callbacks are
        // queued after the task and run once a view is attached.
        if (item instanceof DeviceItem || item instanceof RootItem || item.file.isDirectory()) {
            runTask(new ScanTask(item.file));
            whenViewAttached(new ExplorerCallbacks(7));
            whenViewAttached(new ExplorerCallbacks(8));
        } else if (view != null) {
            view.openItem((DirectoryItem) item);
        }
    }

    /**
     * Back goes up to the parent of the shown item, and tells whether it did.
     */
    public final boolean isReady() {
        // With /s/a shown and its parent /s, pendingItem becomes /s/a and /s is scanned, so the
        // new list can scroll back to /s/a.
        FileItem current = currentItem;
        // False at the top level lets the caller handle back itself, with pendingItem left
        // unchanged.
        if (current == null || current.parent == null) return false;
        pendingItem = current;
        open(current.parent);
        return true;
    }

    /**
     * Every call on the view in this presenter is guarded by a null check, because the view may be
     * detached while tasks run.
     */
    public interface BiggestView extends ListPresenter.ListPresenterView {
        void showItems(List<FileItem> items, List<FileItem> pathItems);

        void showLoading();

        void showRootRequired();

        void openItem(DirectoryItem item);
    }
}
