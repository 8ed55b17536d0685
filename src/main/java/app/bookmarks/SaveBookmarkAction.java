package app.bookmarks;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Update of the user's bookmarks that adds one bookmark, replacing one for the same path, and
 * writes the new list through.
 */
public final class SaveBookmarkAction implements Function1<List<UserBookmark>, List<UserBookmark>> {
    public final UserBookmark bookmark;
    public final BookmarkStorage storage;

    public SaveBookmarkAction(UserBookmark bookmark, BookmarkStorage storage) {
        this.bookmark = bookmark;
        this.storage = storage;
    }

    @Override
    public final List<UserBookmark> invoke(List<UserBookmark> current) {
        List<UserBookmark> updated = new ArrayList<>();
        for (UserBookmark item : current) {
            if (!item.file.getPath().equals(bookmark.file.getPath())) updated.add(item);
        }
        // The old entry for the path is dropped first, so the bookmark moves to the end of the
        // list.
        updated.add(bookmark);
        // Written before returning, so storage matches the list handed on.
        storage.save(updated);
        return updated;
    }
}
