/*
 * Orders permissions by name with Kotlin's compareValues, which puts a null name before any other;
 * non-permission arguments fail the casts.
 */
package app.control.ui;

import kotlin.comparisons.ComparisonsKt;

import permission.Permission;

import java.util.Comparator;

public final class NameComparator<T> implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        final Permission permission = (Permission)o;
        final Permission permission2 = (Permission)o2;
        return ComparisonsKt.compareValues(permission.getName(), permission2.getName());
    }
}
