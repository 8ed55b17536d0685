package app.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.core.HistoryCache;
import app.tasks.DeferredAction;
import core.task.PathUtils;
import io.reactivex.rxjava3.core.Single;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void userBookmarksAreSavedReplacedReloadedAndRemoved() {
        BookmarkStorage storage = new BookmarkStorage(RuntimeEnvironment.getApplication());
        UserBookmark music = new UserBookmark(PathUtils.fromPath("/sdcard/Music"));
        music.label = "Music";
        // blockingGet waits for each save, so the next save starts only after this one is stored.
        Single.create(new DeferredAction(storage.lazy, new SaveBookmarkAction(music, storage), null, 0)).blockingGet();
        UserBookmark again = new UserBookmark(PathUtils.fromPath("/sdcard/Music"));
        // The same path without a label replaces the earlier entry instead of adding a second one.
        Single.create(new DeferredAction(storage.lazy, new SaveBookmarkAction(again, storage), null, 0)).blockingGet();
        Single.create(new DeferredAction(storage.lazy,
                new SaveBookmarkAction(new UserBookmark(PathUtils.fromPath("/data")), storage), null, 0)).blockingGet();

        // A fresh storage instance reads what was persisted, not what the first instance holds.
        List<UserBookmark> loaded = new BookmarkStorage(RuntimeEnvironment.getApplication()).load();
        assertEquals(2, loaded.size());
        // The replaced entry keeps its place ahead of /data.
        assertEquals("/sdcard/Music", loaded.get(0).file.getPath());
        assertEquals(null, loaded.get(0).label); // the second save replaced the labelled one

        BookmarksManager manager = new BookmarksManager(new BookmarkStore(), storage);
        // Removing through the manager must also reach the stored list.
        manager.remove(loaded.get(0)).blockingAwait();
        loaded = storage.load();
        assertEquals(1, loaded.size());
        assertEquals("/data", loaded.get(0).file.getPath());
    }

    @Test
    public void builtInBookmarksStartAtTheRootAndDamagedListsReadEmpty() {
        List<Bookmark> defaults = new BookmarkStore().bookmarks.blockingFirst();
        assertEquals("/", defaults.get(0).file.getPath());
        assertTrue(defaults.get(0).builtIn);
        BookmarkStorage storage = new BookmarkStorage(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so load sees it. A list whose only entry lacks a path loads
        // as empty rather than failing.
        storage.preferences.edit().putString(BookmarkStorage.KEY, "[{\"nopath\":1}]").commit();
        assertTrue(storage.load().isEmpty());
    }

    @Test
    public void historyKeepsTheLastPutKeyNewest() {
        HistoryCache<String, Integer> cache = new HistoryCache<>();
        cache.put("a", 1);
        cache.put("b", 2);
        // Putting "a" again moves it behind "b" and replaces 1 with 3.
        cache.put("a", 3);
        assertEquals("b", cache.order.get(0));
        assertEquals("a", cache.order.get(1));
        assertEquals(Integer.valueOf(3), cache.entries.get("a"));
    }
}
