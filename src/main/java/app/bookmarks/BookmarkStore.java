package app.bookmarks;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import core.task.PathUtils;
import io.reactivex.rxjava3.core.Observable;

/**
 * The built-in bookmarks: the file system root, the primary storage and its download folder.
 */
public final class BookmarkStore {
    /**
     * fromCallable rebuilds the list on every subscription.
     */
    public final Observable<List<Bookmark>> bookmarks = Observable.fromCallable(BookmarkStore::defaults);

    public static List<Bookmark> defaults() {
        List<Bookmark> list = new ArrayList<>();
        list.add(new Bookmark(PathUtils.fromPath("/"), null, true, true));
        File storage = Environment.getExternalStorageDirectory();
        // Without a primary storage directory only the root is offered. The download folder is
        // listed without checking that it exists.
        if (storage != null) {
            list.add(new Bookmark(PathUtils.fromFile(storage), null, true, true));
            File download = new File(storage, Environment.DIRECTORY_DOWNLOADS);
            list.add(new Bookmark(PathUtils.fromFile(download), null, true, true));
        }
        return list;
    }
}
