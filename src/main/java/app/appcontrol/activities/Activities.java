/*
 * Holds its own new list with the given activity infos, acting as an InfoProvider; toString
 * reports only the list size, formatted with Locale.US.
 */
package app.appcontrol.activities;

import java.util.ArrayList;
import java.util.Locale;

import appcontrol.factory.InfoProvider;

public final class Activities implements InfoProvider {
    public final ArrayList activityInfos;

    public Activities(ArrayList activityInfos) {
        this.activityInfos = new ArrayList();
        this.activityInfos.addAll(activityInfos);
    }

    @Override
    public final String toString() {
        return String.format(Locale.US, "Activities(activityInfos.size=%s)", this.activityInfos.size());
    }
}
