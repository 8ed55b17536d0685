/*
 * Lets a component hand over the statistics records it gathered, given a Context.
 */
package app.statistics;

import android.content.Context;

import java.util.Collection;

public interface StatsProvider {
    Collection<Stats> collect(Context context);
}
