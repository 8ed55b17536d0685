package app.bookmarks;

import java.util.ArrayList;
import java.util.List;

import app.tasks.DeferredAction;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The explorer's bookmarks: the built-in ones from the store and the user's from the storage.
 */
public final class BookmarksManager {
    public final BookmarkStore store;
    public final BookmarkStorage storage;

    public BookmarksManager(BookmarkStore store, BookmarkStorage storage) {
        this.store = store;
        this.storage = storage;
    }

    /**
     * Drops the user bookmark for the given bookmark's path; built-in bookmarks stay.
     */
    public final Completable remove(Bookmark bookmark) {
        DeferredAction action = new DeferredAction(storage.lazy, current -> {
            List<UserBookmark> updated = new ArrayList<>();
            for (UserBookmark item : (List<UserBookmark>) current) {
                // Matching is by path string, so passing a built-in bookmark removes the user
                // bookmark for the same directory. The built-in list itself is never touched.
                if (!item.file.getPath().equals(bookmark.file.getPath())) updated.add(item);
            }
            storage.save(updated);
            return updated;
        }, null, 8);
        // Runs on the Lazy's scheduler. The updated list is dropped; only completion or error
        // reaches the caller.
        return Single.create(action).subscribeOn(storage.lazy.scheduler).ignoreElement();
    }
}
