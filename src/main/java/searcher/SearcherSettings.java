/*
 * Creates a private preferences store for searcher settings. On every construction it hands each
 * of a fixed set of search settings (last grep and find queries, root use, case sensitivity,
 * files-only, auto wildcards, minimum and maximum age in days, and excluded fragments) to
 * PrefFilters.migrate, moving it from the given source preferences into that store.
 */
package searcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import prefs.PrefFilters;

public final class SearcherSettings
{
    public final SharedPreferences preferences;

    public SearcherSettings(Context context, SharedPreferences sourcePreferences)
    {
        // The store is named "searcher_settings" and opened with MODE_PRIVATE, so only this app
        // can read it.
        this.preferences = context.getSharedPreferences("searcher_settings", Context.MODE_PRIVATE);

        // Each filter pairs a source type and key with a target type and key. Here both sides are
        // always identical, so only the store changes, not the key or the value type.
        List<PrefFilters.PrefFilter> prefUpgrades = new ArrayList<>();
        prefUpgrades.add(PrefFilters.create(PrefFilters.ValueType.STRING, "searcher.search.last.grep", PrefFilters.ValueType.STRING, "searcher.search.last.grep"));
        prefUpgrades.add(PrefFilters.create(PrefFilters.ValueType.STRING, "searcher.search.last.find", PrefFilters.ValueType.STRING, "searcher.search.last.find"));
        prefUpgrades.add(PrefFilters.create(PrefFilters.ValueType.BOOLEAN, "searcher.search.root", PrefFilters.ValueType.BOOLEAN, "searcher.search.root"));
        prefUpgrades.add(PrefFilters.create(PrefFilters.ValueType.BOOLEAN, "searcher.search.casesensitive", PrefFilters.ValueType.BOOLEAN, "searcher.search.casesensitive"));
        prefUpgrades.add(PrefFilters.create(PrefFilters.ValueType.BOOLEAN, "searcher.search.filesonly", PrefFilters.ValueType.BOOLEAN, "searcher.search.filesonly"));
        prefUpgrades.add(PrefFilters.create(PrefFilters.ValueType.BOOLEAN, "searcher.search.autoWildcards", PrefFilters.ValueType.BOOLEAN, "searcher.search.autoWildcards"));
        prefUpgrades.add(PrefFilters.create(PrefFilters.ValueType.INTEGER, "searcher.search.minage.days", PrefFilters.ValueType.INTEGER, "searcher.search.minage.days"));
        prefUpgrades.add(PrefFilters.create(PrefFilters.ValueType.INTEGER, "searcher.search.maxage.days", PrefFilters.ValueType.INTEGER, "searcher.search.maxage.days"));
        prefUpgrades.add(PrefFilters.create(PrefFilters.ValueType.STRING_SET, "searcher.search.doesntcontain", PrefFilters.ValueType.STRING_SET, "searcher.search.doesntcontain"));
        // Filters run in list order, once per constructor call, reading from sourcePreferences and
        // writing into this.preferences.
        for (PrefFilters.PrefFilter prefFilter : prefUpgrades) PrefFilters.migrate(sourcePreferences, this.preferences, prefFilter);
    }
}
