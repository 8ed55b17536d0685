/*
 * Adapts a two-argument function into a java.util.Comparator so that app lists and saved filters
 * can be sorted with Collections.sort. compare casts both arguments according to mode, passes them
 * to the stored function and unboxes its Number result with intValue. Modes 0 to 5 all treat the
 * arguments as AppObject and behave the same way. Every other mode treats them as SavedFilter. If
 * mode does not match the element type, compare ends in a ClassCastException.
 */
package app.appcontrol;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;
import apps.AppObject;
import checks.Preconditions;

import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;

import filter.user.FilterEditorPresenter;

public final class AppComparator implements Comparator {
    /**
     * Must return a Number whose sign becomes the compare result; for example, a function that
     * returns -1 for (a, b) puts a before b.
     */
    public final Function2 comparison;
    /**
     * Only picks the cast type; it does not change how the function is called.
     */
    public final int mode;

    public AppComparator(Function2 comparisonDelegate, int id) {
        this.mode = id;
        this.comparison = comparisonDelegate;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = this.mode;
        Function2 function2 = this.comparison;
        switch (i) {
            case 0:
                AppObject appObject = (AppObject) obj;
                AppObject appObject2 = (AppObject) obj2;
                Preconditions.checkNotNullParameter("$tmp0", function2);
                return ((Number) function2.invoke(appObject, appObject2)).intValue();
            case 1:
                AppObject appObject3 = (AppObject) obj;
                AppObject appObject4 = (AppObject) obj2;
                Preconditions.checkNotNullParameter("$tmp0", function2);
                return ((Number) function2.invoke(appObject3, appObject4)).intValue();
            case 2:
                AppObject appObject5 = (AppObject) obj;
                AppObject appObject6 = (AppObject) obj2;
                Preconditions.checkNotNullParameter("$tmp0", function2);
                return ((Number) function2.invoke(appObject5, appObject6)).intValue();
            case 3:
                AppObject appObject7 = (AppObject) obj;
                AppObject appObject8 = (AppObject) obj2;
                Preconditions.checkNotNullParameter("$tmp0", function2);
                return ((Number) function2.invoke(appObject7, appObject8)).intValue();
            case 4:
                AppObject appObject9 = (AppObject) obj;
                AppObject appObject10 = (AppObject) obj2;
                Preconditions.checkNotNullParameter("$tmp0", function2);
                return ((Number) function2.invoke(appObject9, appObject10)).intValue();
            case 5:
                AppObject appObject11 = (AppObject) obj;
                AppObject appObject12 = (AppObject) obj2;
                Preconditions.checkNotNullParameter("$tmp0", function2);
                return ((Number) function2.invoke(appObject11, appObject12)).intValue();
            // Any mode outside 0 to 5, for example 6, lands here and expects two SavedFilter
            // objects.
            default:
                SavedFilter savedFilter = (SavedFilter) obj;
                SavedFilter savedFilter2 = (SavedFilter) obj2;
                int i2 = FilterEditorPresenter.DEFAULT_VALUE;
                Preconditions.checkNotNullParameter("$tmp0", function2);
                return ((Number) function2.invoke(savedFilter, savedFilter2)).intValue();
        }
    }
}
