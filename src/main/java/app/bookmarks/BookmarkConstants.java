package app.bookmarks;

/**
 * Loading this class sets up the bookmarks' statics before bookmark lists are merged.
 */
public final class BookmarkConstants {
    public static final int VALUE = 0;

    /**
     * Not instantiable; it holds only a constant.
     */
    private BookmarkConstants() {
    }
}
