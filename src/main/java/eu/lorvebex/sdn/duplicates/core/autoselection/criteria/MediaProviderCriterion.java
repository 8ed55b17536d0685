/*
 * Decides whether a file's path appears in the device's image media store and sorts files with one
 * of two comparators bound to this instance. The comparators are chosen by a Moshi-serialized
 * preference that defaults to INDEXED. The first call to isIndexed queries the store once and
 * keeps every path in a set. Later calls only look paths up in that set. The mediaStore field must
 * be set before that first call.
 */
package eu.lorvebex.sdn.duplicates.core.autoselection.criteria;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.Keep;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.duplicates.core.autoselection.Criterion;

import app.duplicates.CriterionComparator;

import duplicates.HashedFile;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import com.squareup.moshi.Json;

import app.core.ScrollerViewProvider;

import logging.Logger2;

public final class MediaProviderCriterion extends Criterion {
    public static final String tag = App.d("Duplicates", "Criterion", "MediaProvider");

    @Json(name = "preference")
    public Preference preference = Preference.INDEXED;

    public MediaProviderCriterion() {
        super(Type.MEDIA_PROVIDER);
    }

    /**
     * Both comparators are built with this instance, so they can see its state. Being transient,
     * they, the path cache and mediaStore are skipped by Moshi when the criterion is serialized.
     */
    public final transient CriterionComparator indexedComparator = new CriterionComparator(this, 0);
    public final transient CriterionComparator unknownComparator = new CriterionComparator(this, 1);
    public transient HashSet pathCache;
    public transient ScrollerViewProvider mediaStore;

    /**
     * Returns true only when hf.getPath() exactly equals a stored data path. A path that differs
     * in case or separator counts as not indexed.
     */
    public boolean isIndexed(HashedFile hf) {
        // The cache is built once and never refreshed here, so files added to the media store
        // afterwards read as not indexed for the life of this instance.
        if (pathCache == null) {
            // Collect every file path currently known to the media store
            ContentResolver resolver = mediaStore.contentResolver;
            String providerTag = ScrollerViewProvider.TAG;
            HashSet<String> paths = new HashSet<>();
            boolean logCount = true;
            Cursor cursor = null;
            try {
                // Asks only for the "_data" column of every external image row, with no filter or
                // ordering.
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{"_data"}, null, null, null);
                // With no cursor, the cache still ends up as an empty set, so every file is
                // treated as not indexed.
                if (cursor == null) {
                    Logger2.tag(providerTag).error("Cursor is NULL");
                    logCount = false;
                } else {
                    int pathColumn = cursor.getColumnIndex("_data");
                    if (pathColumn != -1) {
                        // An empty result makes moveToFirst return false, which leaves the set
                        // empty.
                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                paths.add(cursor.getString(pathColumn));
                                cursor.moveToNext();
                            }
                        }
                    } else {
                        Logger2.tag(providerTag).error("DATA is an unknown column index?");
                        logCount = false;
                    }
                }
            } catch (Exception e) {
                Logger2.tag(providerTag).warn(e);
            } finally {
                // Closing in finally releases the cursor on success, on the unknown-column path
                // and after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (logCount) {
                Logger2.tag(providerTag).verbose("getAllMediaStorePathes():%d", paths.size());
            }
            // This runs even when the query failed. An empty set is still non-null, so the store
            // is not queried again.
            pathCache = paths;
            Logger2.tag(tag).debug("Initialized media path cache (%d items)", pathCache.size());
        }
        return pathCache.contains(hf.getPath());
    }

    @Override
    public void sort(List<HashedFile> files) {
        final Comparator comparator;
        switch (preference) {
            case INDEXED:
                comparator = indexedComparator;
                break;
            case UNKNOWN:
                comparator = unknownComparator;
                break;
            default:
                throw new IllegalArgumentException("Illegal option: " + preference);
        }
        Collections.sort(files, comparator);
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.duplicates_criterion_mediaprovider_label);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.duplicates_criterion_mediaprovider_description);
    }

    @Keep
    public enum Preference {
        @Json(name = "INDEXED")
        INDEXED,
        @Json(name = "UNKNOWN")
        UNKNOWN
    }
}
