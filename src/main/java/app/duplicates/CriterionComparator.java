/*
 * Sorts hashed files by whether a media-provider criterion reports them as indexed, with the
 * direction picked by an int flag; both arguments must be HashedFile instances or the casts in
 * compare fail.
 */
package app.duplicates;

import duplicates.HashedFile;

import eu.lorvebex.sdn.duplicates.core.autoselection.criteria.MediaProviderCriterion;

import java.util.Comparator;

public final class CriterionComparator implements Comparator {
    // 0 puts files that are not indexed first, any other value puts indexed files first
    public final int order;
    public final MediaProviderCriterion criterion;

    public CriterionComparator(MediaProviderCriterion mediaProviderCriterion, int order) {
        this.order = order;
        this.criterion = mediaProviderCriterion;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int compare;
        MediaProviderCriterion mediaProviderCriterion = this.criterion;
        // Boolean.compare ranks false below true, so with order 0 an unindexed first and an
        // indexed second give -1 and the unindexed file sorts earlier; the default branch swaps
        // the arguments to reverse this.
        switch (this.order) {
            case 0:
                compare = Boolean.compare(mediaProviderCriterion.isIndexed((HashedFile) first), mediaProviderCriterion.isIndexed((HashedFile) second));
                return compare;
            default:
                compare = Boolean.compare(mediaProviderCriterion.isIndexed((HashedFile) second), mediaProviderCriterion.isIndexed((HashedFile) first));
                return compare;
        }
    }
}
