/*
 * Sorts a list of hashed files in place with one of two shared static comparators, chosen by a
 * preference stored by Moshi under the key "preference". A new instance starts with SHALLOW. The
 * label and description are fixed string resources.
 */
package eu.lorvebex.sdn.duplicates.core.autoselection.criteria;

import android.content.Context;

import androidx.annotation.Keep;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.duplicates.core.autoselection.Criterion;

import duplicates.HashedFile;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.cleaner.ObjectPool;

import com.squareup.moshi.Json;

public final class NestingCriterion extends Criterion {

    /**
     * These two objects are shared across all NestingCriterion instances and are used directly as
     * Comparators in sort.
     */
    public static final ObjectPool deepComparator = new ObjectPool(11);
    public static final ObjectPool shallowComparator = new ObjectPool(12);

    @Json(name = "preference")
    public  Preference preference = Preference.SHALLOW;

    public NestingCriterion() {
        super(Type.NESTING);
    }

    @Override
    public void sort(List<HashedFile> files) {
        // This is a raw Comparator, so Collections.sort applies it to HashedFile elements without
        // a generic type check.
        final Comparator comparator;
        switch (preference) {
            case DEEP:
                comparator = deepComparator;
                break;
            case SHALLOW:
                comparator = shallowComparator;
                break;
            default:
                // With only DEEP and SHALLOW declared, this branch is never reached.
                throw new IllegalArgumentException("Illegal option: " + preference);
        }

        // This is a stable sort, so files that compare equal keep the order they arrived in.
        Collections.sort(files, comparator);
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.duplicates_criterion_nesting_label);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.duplicates_criterion_nesting_description);
    }

    @Keep
    public enum Preference {
        @Json(name = "DEEP")
        DEEP,
        @Json(name = "SHALLOW")
        SHALLOW,
    }
}
