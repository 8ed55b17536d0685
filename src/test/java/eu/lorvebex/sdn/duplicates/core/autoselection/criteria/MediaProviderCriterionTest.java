package eu.lorvebex.sdn.duplicates.core.autoselection.criteria;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.ScrollerViewProvider;
import core.task.PathUtils;
import duplicates.HashedFile;

/**
 * The media-store criterion puts the copy the store knows last with INDEXED and the other copy
 * last with UNKNOWN, whatever the input order.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaProviderCriterionTest {
    /** The media store, knowing one image path. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query answers with one _data row, whatever the uri or selection. So the store
            // knows only indexed.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{"/storage/emulated/0/DCIM/indexed.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static HashedFile file(String path) {
        return new HashedFile(PathUtils.fromPath(path), "md5");
    }

    private static List<HashedFile> sorted(MediaProviderCriterion.Preference preference, List<HashedFile> files) {
        MediaProviderCriterion criterion = new MediaProviderCriterion();
        // Queries go through the application's content resolver and reach the provider registered
        // in the test.
        criterion.mediaStore = new ScrollerViewProvider(RuntimeEnvironment.getApplication().getContentResolver());
        criterion.preference = preference;
        List<HashedFile> list = new ArrayList<>(files);
        criterion.sort(list);
        return list;
    }

    @Test
    public void theCopyToKeepSortsLast() {
        // "media" is the platform MediaStore authority, so the criterion's queries land in
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        HashedFile indexed = file("/storage/emulated/0/DCIM/indexed.jpg");
        HashedFile unknown = file("/storage/emulated/0/Download/copy.jpg");

        assertEquals(indexed, sorted(MediaProviderCriterion.Preference.INDEXED, Arrays.asList(indexed, unknown)).get(1));
        assertEquals(unknown, sorted(MediaProviderCriterion.Preference.UNKNOWN, Arrays.asList(indexed, unknown)).get(1));
        // The input is reversed with the same result, so the order comes from the preference and
        // not from the input.
        assertEquals(unknown, sorted(MediaProviderCriterion.Preference.UNKNOWN, Arrays.asList(unknown, indexed)).get(1));
    }
}
