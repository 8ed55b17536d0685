/*
 * Sorts a list of hashed files in place with one of two shared static comparators, chosen by a
 * Moshi-serialized preference under the key "preference". A new instance starts with SECONDARY.
 * The switch only selects the comparator, and a single sort call after it uses it.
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

public final class LocationCriterion extends Criterion {

    /**
     * Static and shared by all instances; each is handed to Collections.sort, so ObjectPool must
     * act as a Comparator.
     */
    public static final ObjectPool primaryComparator = new ObjectPool(9);
    public static final ObjectPool secondaryComparator = new ObjectPool(10);

    @Json(name = "preference")
    public Preference preference = Preference.SECONDARY;

    public LocationCriterion() {
        super(Type.LOCATION);
    }

    @Override
    public void sort(List<HashedFile> files) {
        // This is a raw Comparator, so the sort call is unchecked against the HashedFile element
        // type.
        final Comparator comparator;
        switch (preference) {
            case PRIMARY:
                comparator = primaryComparator;
                break;
            case SECONDARY:
                comparator = secondaryComparator;
                break;
            default:
                // Reached only for a Preference constant with no case above, which cannot happen
                // with PRIMARY and SECONDARY.
                throw new IllegalArgumentException("Illegal option: " + preference);
        }
        // This is a stable sort: entries that compare equal keep their incoming relative order.
        Collections.sort(files, comparator);
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.duplicates_criterion_location_label);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.duplicates_criterion_location_description);
    }

    @Keep
    public enum Preference {
        @Json(name = "PRIMARY")
        PRIMARY,
        @Json(name = "SECONDARY")
        SECONDARY,
    }
}
