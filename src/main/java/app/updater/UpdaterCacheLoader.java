/*
 * Runs one of several deferred loads as a Callable, picked by kind, with source cast to the object
 * that kind expects. Kind 0 rebuilds the update cache from shared preferences and kind 1 creates a
 * SignatureChecker. Kind 2 reads user filter files from disk, and any other kind returns the stock
 * filter factories for a filter presenter's type. A source of the wrong class for its kind fails
 * with ClassCastException when call runs.
 */
package app.updater;

import android.content.SharedPreferences;

import app.di.SignatureChecker;

import eu.lorvebex.sdn.main.core.updates.Update;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;

import kotlin.collections.CollectionsKt;

import filterlist.FilterPresenter;

import garbenex.filter.FilterManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.NoWhenBranchMatchedException;



import kotlin.text.StringsKt;

import app.unlocker.UnlockerRepo;

public final class UpdaterCacheLoader implements Callable {
    /**
     * Fixed at construction; it selects the branch that call takes.
     */
    public final int kind;
    public final Object source;

    public UpdaterCacheLoader(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object call() throws Exception {
        int kind = this.kind;
        Object source = this.source;

        switch (kind) {
            case 0: {
                UpdateCacheStore updaterCache = (UpdateCacheStore) source;
                SharedPreferences prefs = updaterCache.prefs;
                // A missing timestamp reads as 0, so the age becomes the whole current epoch time
                // and the cache is stale unless staleAfter is larger than that.
                long cachedTime = prefs.getLong("updater.cache.lastcheck", 0L);
                UpdateCacheStore.UpdateCache cachedResult;
                // Example: a last check made staleAfter plus one millisecond ago gives a stale
                // entry with an empty list, and UpdateCheckStep kind 0 then queries the server
                // instead.
                if (System.currentTimeMillis() - cachedTime > UpdateCacheStore.staleAfter) {
                    cachedResult = new UpdateCacheStore.UpdateCache(CollectionsKt.emptyList(), true);
                } else {
                    // Only packages in UpdateCacheStore.packages are read, each from its own key.
                    // A missing key or JSON that parses to null is skipped, so a fresh entry can
                    // hold fewer updates than packages, or none. Malformed JSON makes the Moshi
                    // adapter throw out of call.
                    ArrayList data = new ArrayList();
                    Iterator iterator = UpdateCacheStore.packages.iterator();
                    while (iterator.hasNext()) {
                        String pkgName = (String) iterator.next();
                        String pkgJson = prefs.getString("updater.cache." + pkgName + ".data", null);
                        if (pkgJson != null) {
                            Update update = updaterCache.updateAdapter.fromJson(pkgJson);
                            if (update != null) {
                                data.add(update);
                            }
                        }
                    }
                    cachedResult = new UpdateCacheStore.UpdateCache(data, false);
                }
                return cachedResult;
            }

            case 1: {
                // Kind 1 only wraps the repo's context in a new SignatureChecker.
                UnlockerRepo unlockerRepo = (UnlockerRepo) source;
                return new SignatureChecker(unlockerRepo.context);
            }

            case 2: {
                FilterManager filterManager = (FilterManager) source;
                String tag = FilterManager.TAG;

                // LinkedHashSet keeps insertion order, so the returned filters follow the
                // directory listing.
                Collection filters = new LinkedHashSet();
                File dir = filterManager.userFilterDir;
                // listFiles returns null when the directory is missing or unreadable. That case is
                // logged and an empty set is returned.
                File[] filterFiles = dir.listFiles();
                if (filterFiles == null) {
                    timber.log.Timber.tag(tag).e("Filter storage not readable: %s", dir.getPath());
                } else {
                    for (File filterDef : filterFiles) {
                        try {
                            // Unreadable files are skipped, and so are names not ending in .json.
                            // The check is case-sensitive, so a name ending in .JSON is ignored.
                            if (filterDef.canRead()) {
                                String name = filterDef.getName();
                                if (!StringsKt.endsWith(name, ".json", false)) {
                                    continue;
                                }

                                Filter filter = FilterManager.readFilter(filterDef);
                                boolean shouldAdd = true;
                                Iterator iterator = filters.iterator();

                                // A linear scan looks for an already loaded filter with the same
                                // identifier. The first file loaded wins and later clashes are
                                // dropped with a warning; which file comes first depends on the
                                // listFiles order, which is not guaranteed.
                                while (iterator.hasNext()) {
                                    Filter existing = (Filter) iterator.next();
                                    if (checks.Preconditions.areEqual(existing.getIdentifier(), filter.getIdentifier())) {
                                        timber.log.Timber.tag(tag).w("Duplicate identifier! %s clashes with %s", filterDef.getPath(), existing.getIdentifier());

                                        shouldAdd = false;
                                        break;
                                    }
                                }

                                if (shouldAdd) {
                                    // The active state comes from the manager before the filter
                                    // joins the set.
                                    filter.setActive(filterManager.isFilterActive(filter));
                                    filters.add(filter);
                                    timber.log.Timber.tag(tag).d("Loaded user filter: %s", filter.getLabel());
                                }
                            }
                        } catch (Exception exception) {
                            // A read or parse failure skips only that file, and the loop goes on
                            // with the rest.
                            timber.log.Timber.tag(tag).w(exception, "Failed to load: %s", filterDef.getPath());
                        }

                    }
                }

                return filters;
            }
            default: {
                FilterPresenter filterPresenter = (FilterPresenter) source;
                int type = filterPresenter.type;
                // A type of 0 means the presenter's type was never set, so the call throws.
                if (type == 0) {
                    checks.Preconditions.throwUninitializedPropertyAccessException("type");
                    throw null;
                }

                // Type 1 maps to index 0 for the generic factories and type 2 to index 1 for the
                // specific ones. Any other value throws NoWhenBranchMatchedException.
                int typeCode = type - 1;
                FilterManager filterManager = filterPresenter.filterManager;
                Set<StockFilterFactory> factories;
                switch (typeCode) {
                    case 0:
                        factories = filterManager.genericFactories;
                        break;
                    case 1:
                        factories = filterManager.specificFactories;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                return factories;
            }
        }
    }
}
