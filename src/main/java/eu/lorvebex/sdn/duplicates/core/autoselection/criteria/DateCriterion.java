/*
 * Sorts a list of hashed files in place with one of two shared static comparators, chosen by a
 * preference that Moshi reads and writes under the JSON key "preference". A new instance starts
 * with OLDER. The label and description come straight from string resources.
 */
package eu.lorvebex.sdn.duplicates.core.autoselection.criteria;

import android.content.Context;

import androidx.annotation.Keep;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.duplicates.core.autoselection.Criterion;

import duplicates.HashedFile;

import java.util.Collections;
import java.util.List;

import app.cleaner.ObjectPool;

import com.squareup.moshi.Json;

public final class DateCriterion extends Criterion {


    /**
     * Both comparators are static, so every DateCriterion instance uses the same two objects; they
     * are passed to Collections.sort, so ObjectPool must implement Comparator.
     */
    public static final ObjectPool newerComparator = new ObjectPool(7);
    public static final ObjectPool olderComparator = new ObjectPool(8);

    @Json(name = "preference")
    public Preference preference = Preference.OLDER;

    public DateCriterion() {
        super(Type.DATE);
    }

    @Override
    public void sort(List<HashedFile> files) {
        // Collections.sort is stable, so files the comparator ranks equal keep their incoming
        // order. A null preference makes this switch throw NullPointerException before any case
        // runs.
        switch (preference) {
            case OLDER:
                Collections.sort(files, olderComparator);
                break;
            case NEWER:
                Collections.sort(files, newerComparator);
                break;
            // Only reached by a Preference constant not handled above; with the two current
            // constants it is never taken.
            default:
                throw new IllegalArgumentException("Illegal option: " + preference);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.duplicates_criterion_date_label);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.duplicates_criterion_date_description);
    }

    @Keep
    public enum Preference {
        @Json(name = "NEWER")
        NEWER,
        @Json(name = "OLDER")
        OLDER
    }
}
