/*
 * Runs one of three background jobs chosen by kind, taking its inputs from owner and arg. Kind 0
 * builds a user bookmark for the presenter's current path. Kind 1 writes a list of updates into
 * the update cache preferences. Any other kind builds the stock filters from a collection of
 * factories. Each branch casts owner and arg to the types it expects, so the kind must be paired
 * with matching objects or call throws ClassCastException.
 */
package app.explorer;

import android.content.SharedPreferences;

import app.updater.UpdateCacheStore;
import app.bookmarks.Bookmark;
import app.bookmarks.UserBookmark;

import eu.lorvebex.sdn.main.core.updates.Update;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;

import garbenex.filter.FilterManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import timber.log.Timber;

public final class BackgroundCallable implements Callable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public BackgroundCallable(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        Object arg = this.arg;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                ExplorerPresenter explorerPresenter = (ExplorerPresenter) owner;
                String label = (String) arg;
                // The bookmark takes whatever path the presenter reports as current when call
                // runs, and the label from arg is set after construction.
                Bookmark bookmark = new UserBookmark(explorerPresenter.getCurrentPath());
                bookmark.label = label;
                return bookmark;
            }
            case 1: {
                List list = (List) owner;
                UpdateCacheStore updateCacheStore = (UpdateCacheStore) arg;
                String logTag = UpdateCacheStore.logTag;
                Timber.tag(UpdateCacheStore.logTag).d("Caching: " + list);
                SharedPreferences.Editor edit = updateCacheStore.prefs.edit();
                // An empty list clears every key in these preferences, including earlier cache
                // entries, before the last-check time is written again below.
                if (list.isEmpty()) {
                    edit.clear().apply();
                } else {
                    Iterator updateIterator = list.iterator();
                    while (updateIterator.hasNext()) {
                        Update update = (Update) updateIterator.next();
                        // Each update is stored as JSON under a key built from its package name,
                        // so of two updates with the same package name only the later one stays.
                        edit.putString("updater.cache." + update.getPackageName() + ".data",
                                updateCacheStore.updateAdapter.toJson(update)).apply();
                    }
                }
                // The timestamp is written on both branches, so an empty update list still records
                // a check.
                edit.putLong("updater.cache.lastcheck", System.currentTimeMillis()).apply();
                return Unit.INSTANCE;
            }
            default: {
                Collection collection = (Collection) owner;
                FilterManager filterManager = (FilterManager) arg;
                String tag = FilterManager.TAG;
                // A LinkedHashSet keeps the factories' order and drops a filter equal to one
                // already added.
                LinkedHashSet stockFilters = new LinkedHashSet();
                Iterator factoryIterator = collection.iterator();
                while (factoryIterator.hasNext()) {
                    StockFilterFactory stockFilterFactory = (StockFilterFactory) factoryIterator.next();
                    try {
                        Filter filter = stockFilterFactory.build();
                        // A factory may return null; that result is skipped rather than added.
                        if (filter != null) {
                            filter.setActive(filterManager.isFilterActive(filter));
                            stockFilters.add(filter);
                        }
                    } catch (Exception e) {
                        // A failing factory is logged with its cause when it has one, and then
                        // skipped while the remaining factories still run.
                        Throwable error = e;
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            error = cause;
                        }
                        Timber.tag(FilterManager.TAG).w(error);
                    }
                }
                Iterator filterIterator = stockFilters.iterator();
                while (filterIterator.hasNext()) {
                    Object next = filterIterator.next();
                    Filter filter = (TargetedFilter) next;
                    // Root-only filters are removed through the iterator when the root context
                    // reports no root, which avoids a ConcurrentModificationException on the set.
                    if (!filterManager.rootManager.getRootContext().isRooted() && filter.isRootOnly()) {
                        filterIterator.remove();
                    }
                }
                return stockFilters;
            }
        }
    }
}
