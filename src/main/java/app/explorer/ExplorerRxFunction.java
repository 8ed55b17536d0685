/*
 * Serves as both an RxJava Function and an RxJava Consumer for the explorer presenter, with kind
 * choosing the behaviour. As a Consumer, kind 0 pastes the clipboard task into the current path
 * and other kinds clear the paste tool's clipboard. As a Function, kind 0 sorts a listing by the
 * saved sort mode, and kind 1 stores a worker's listing in the presenter and pairs it with bread
 * crumbs. Other kinds turn a user bookmark into a Completable that saves it on the storage
 * scheduler.
 */
package app.explorer;

import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;
import eu.lorvebex.sdn.explorer.core.modules.paste.PasteTask;
import eu.lorvebex.sdn.ui.BreadCrumbBar;

import app.mvp.Presenter;
import app.core.Lazy;
import app.bookmarks.BookmarksManager;
import app.bookmarks.BookmarkStorage;
import app.bookmarks.SaveBookmarkAction;
import app.bookmarks.UserBookmark;
import app.paste.PasteTool;
import app.sorting.FileComparators;
import app.tasks.DeferredAction;

import explorer.ExplorerWorker;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

public final class ExplorerRxFunction implements Function, Consumer {
    public final int kind;
    public final ExplorerPresenter presenter;

    public ExplorerRxFunction(ExplorerPresenter explorerPresenter, int kind) {
        this.kind = kind;
        this.presenter = explorerPresenter;
    }

    @Override
    public void accept(Object obj) {
        int kind = this.kind;
        ExplorerPresenter presenter = this.presenter;
        switch (kind) {
            case 0: {
                PasteTool pasteTool = (PasteTool) obj;
                ClipboardTask clipboardTask = pasteTool.clipboardTask;
                // Fails at once with a NullPointerException if a paste runs with no clipboard
                // task.
                Objects.requireNonNull(clipboardTask);
                presenter.runTask(new PasteTask(clipboardTask, presenter.getCurrentPath()));
                return;
            }
            default: {
                PasteTool pasteTool = (PasteTool) obj;
                pasteTool.clipboardTask = null;
                Presenter.PresenterCallback presenterCallback = presenter.view;
                ExplorerPresenter.ExplorerView explorerView = (ExplorerPresenter.ExplorerView) presenterCallback;
                // When no view is attached, only the tool's task is cleared.
                if (presenterCallback != null) {
                    explorerView.showClipboard(null);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        ExplorerPresenter presenter = this.presenter;
        switch (kind) {
            case 0: {
                Pair pair = (Pair) obj;
                // Sorting a copy leaves the list inside the incoming pair unchanged.
                ArrayList items = new ArrayList((Collection) pair.getSecond());
                // Ordinal 1 groups by type with names ordering each group, 2 sorts by name, 3
                // sorts by date with type breaking ties, and 4 sorts by size. Any other ordinal
                // keeps the incoming order.
                int sortMode = presenter.settings.getSortMode().ordinal();
                // Sorts are stable: the last comparator decides, earlier ones only break ties
                if (sortMode == 1) {
                    Collections.sort(items, FileComparators.BY_NAME);
                    Collections.sort(items, FileComparators.BY_TYPE);
                } else if (sortMode == 2) {
                    Collections.sort(items, FileComparators.BY_NAME);
                } else if (sortMode == 4) {
                    Collections.sort(items, FileComparators.BY_SIZE);
                } else if (sortMode == 3) {
                    Collections.sort(items, FileComparators.BY_TYPE);
                    Collections.sort(items, FileComparators.BY_DATE);
                }
                // Reversing after the sort flips the whole order, ties included; with an unsorted
                // mode it simply reverses the incoming order.
                if (presenter.sortReversed) {
                    Collections.reverse(items);
                }
                return new Pair<>(pair.getFirst(), items);
            }
            case 1: {
                Pair pair = (Pair) obj;
                // Presenter state is set before the pair is emitted, so entries, currentPath and
                // lastState all match the listing that goes downstream.
                presenter.entries = (List) pair.getSecond();
                ExplorerWorker explorerWorker = (ExplorerWorker) pair.getFirst();
                presenter.currentPath = explorerWorker.getCurrentPath();
                presenter.lastState = explorerWorker.lastListing;
                ArrayList crumbs = BreadCrumbBar.buildCrumbs(explorerWorker.getCurrentPath());
                // The output pairs the listing with the crumbs for the worker's current path, and
                // the worker itself is dropped.
                return new Pair<>(pair.getSecond(), crumbs);
            }
            default: {
                UserBookmark bookmark = (UserBookmark) obj;
                BookmarksManager bookmarkManager = presenter.bookmarksManager;
                BookmarkStorage storage = bookmarkManager.storage;
                SaveBookmarkAction saveAction = new SaveBookmarkAction(bookmark, storage);
                Lazy lazy = storage.lazy;
                // The save is deferred until subscription and runs on the lazy's scheduler.
                // ignoreElement drops the emitted value, so subscribers see only completion or
                // error.
                DeferredAction deferredAction = new DeferredAction(lazy, saveAction, null, 8);
                Single single = Single.create(deferredAction)
                        .subscribeOn(lazy.scheduler);
                return single.ignoreElement();
            }
        }
    }
}
