/*
 * Orders filters alphabetically by label: each argument is cast to TargetedFilter and the two
 * labels are compared through LocaleUtils, so non-filter arguments fail with ClassCastException.
 */
package filterlist;

import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;

import java.util.Comparator;

import util.LocaleUtils;

public final class FilterLabelComparator<T>
implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        int n2 = LocaleUtils.compare(((TargetedFilter)t).getLabel(), ((TargetedFilter)t2).getLabel());
        return n2;
    }
}
