package app.bookmarks;

import core.task.StorageFile;

/**
 * A bookmark the user added; it starts without a label.
 */
public final class UserBookmark extends Bookmark {
    public UserBookmark(StorageFile file) {
        // Never built-in and never underlined, so it can be removed from the drawer.
        super(file, null, false, false);
    }
}
