/*
 * Sort options for saved filters. Each option pairs a string resource for its label with a Kotlin
 * two-argument function that returns an Integer in the style of a comparator. NAME orders by label
 * in ascending, case-sensitive String.compareTo order. DATE swaps its arguments so that later
 * creation dates come first. Both functions are shared singletons and are called through invoke;
 * they are not java.util.Comparator instances.
 */
package filter.user;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;

import kotlin.jvm.functions.Function2;

public enum FilterSortMode {
    NAME(R.string.name, NameComparator.INSTANCE),
    DATE(R.string.modification_date, DateComparator.INSTANCE);

    public final Function2<SavedFilter, SavedFilter, Integer> comparator;
    public final int labelRes;

    public static final class NameComparator extends kotlin.jvm.internal.Lambda implements Function2 {
        public static final NameComparator INSTANCE = new NameComparator();

        public NameComparator() {
            super(2);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            SavedFilter savedFilter = (SavedFilter) obj2;
            checks.Preconditions.checkNotNullParameter("f1", (SavedFilter) obj);
            checks.Preconditions.checkNotNullParameter("f2", savedFilter);
            // Example: for the labels "B" and "a", "B".compareTo("a") is -31, so "B" sorts first,
            // because uppercase letters come before lowercase ones.
            return Integer.valueOf(((SavedFilter) obj).getLabel().compareTo(savedFilter.getLabel()));
        }
    }

    // Newest first
    public static final class DateComparator extends kotlin.jvm.internal.Lambda implements Function2 {
        public static final DateComparator INSTANCE = new DateComparator();

        public DateComparator() {
            super(2);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            SavedFilter savedFilter = (SavedFilter) obj2;
            checks.Preconditions.checkNotNullParameter("f1", (SavedFilter) obj);
            checks.Preconditions.checkNotNullParameter("f2", savedFilter);
            // The arguments are swapped: if f1 was created before f2, f2's date compared to f1's
            // is positive, so f1 sorts after f2.
            return Integer.valueOf(savedFilter.createdDate.compareTo(((SavedFilter) obj).createdDate));
        }
    }

    private FilterSortMode(int i, Function2<? super SavedFilter, ? super SavedFilter, Integer> comparator) {
        this.labelRes = i;
        // The cast narrows the wildcard type so that the field can be invoked with two SavedFilter
        // arguments.
        this.comparator = (Function2<SavedFilter, SavedFilter, Integer>) comparator;
    }
}
