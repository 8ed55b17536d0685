package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import timber.log.Timber;

/**
 * Looks up and drops the media store's entries for files, so the gallery and other media apps
 * stop showing what was deleted.
 */
public final class ScrollerViewProvider {
    public static final String TAG = App.logTag("MediaStoreTool");
    public static final Uri FILES = MediaStore.Files.getContentUri("external");

    public final ContentResolver contentResolver;

    public ScrollerViewProvider(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * With withChildren a LIKE on the path plus "/%" also matches everything below a folder, but
     * not a sibling whose name only starts with it: /a/b does not catch /a/bc.
     */
    static String selection(boolean withChildren) {
        return withChildren ? "_data = ? OR _data LIKE ?" : "_data = ?";
    }

    static String[] arguments(StorageFile file, boolean withChildren) {
        String path = file.getPath();
        // E.g. /sdcard/Music gives the arguments /sdcard/Music and /sdcard/Music/%.
        return withChildren ? new String[]{path, path + "/%"} : new String[]{path};
    }

    /**
     * Whether the media store knows the file, or with withChildren anything below it.
     */
    public boolean contains(StorageFile file, boolean withChildren) {
        try (Cursor cursor = contentResolver.query(FILES, new String[]{"_data"}, selection(withChildren), arguments(file, withChildren), null)) {
            // A null cursor means not known, as does a failed query below.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Timber.tag(TAG).w(e, "Media store query failed for %s", file);
            return false;
        }
    }

    /**
     * Drops the file's entries, with withChildren also those below it; true if any went.
     */
    public boolean remove(StorageFile file, boolean withChildren) {
        try {
            // delete returns the number of rows removed; a failure is logged and answers false.
            return contentResolver.delete(FILES, selection(withChildren), arguments(file, withChildren)) > 0;
        } catch (Exception e) {
            Timber.tag(TAG).w(e, "Media store delete failed for %s", file);
            return false;
        }
    }
}
