/*
 * Sorts AppInfo entries by display name with LocaleUtils.compareNames, ignoring package and
 * version.
 */
package app.tools.apppicker;

import util.LocaleUtils;

import java.util.Comparator;

public final class AppInfoComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return LocaleUtils.compareNames(((AppInfo) first).appName, ((AppInfo) second).appName);
    }
}
