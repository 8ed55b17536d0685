/*
 * Holds the options for one file search as public, mutable fields that the caller fills in before
 * the task runs. These cover the name query, start path, matching flags, depth and age limits,
 * exclusions, a content query, root use and a files-only switch. The defaults make a recursive
 * search with automatic wildcards and without case sensitivity, regex or whole-word matching. The
 * result collects the matching StorageFile entries and exposes them as data for the worker.
 */
package eu.lorvebex.sdn.searcher.core.tasks;

import android.content.Context;

import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.List;

import core.task.StorageFile;
import app.worker.DataWorker;
import app.worker.Task;

public class SearchTask extends SearcherTask implements Task<Object> {
    public String query = "";
    public String path = "";
    public boolean caseSensitive = false;
    public boolean regex = false;
    public boolean wholeWord = false;
    public boolean recursive = true;
    public int minDepth = 0;
    public int maxDepth = 0;
    /**
     * Final reference, so entries are added to this list rather than replacing it.
     */
    public final ArrayList<String> excludes = new ArrayList<>();
    public String grepQuery = "";
    public boolean filesOnly = false;
    public boolean autoWildcards = true;
    public boolean useRoot = false;
    public int minAgeDays = 0;
    public int maxAgeDays = 0;

    @Override
    public final String getTitle(Context context) {
        return String.format("%s - %s", context.getString(R.string.navigation_label_searcher), context.getString(R.string.button_search));
    }

    public static class Result extends SearcherTask.Result<SearchTask> implements DataWorker.DataHolder<StorageFile>{
        /**
         * getData returns this same list, so changes made through it show up in results and in the
         * count from describe.
         */
        public final ArrayList<StorageFile> results = new ArrayList<>();

        public Result(SearchTask task) {
            super(task);
        }

        @Override
        public final String describe(Context context) {
            // The list size is both the plural selector and the number shown, so 1 file gives the
            // singular form.
            return context.getResources().getQuantityString(R.plurals.result_x_items, results.size(), results.size());
        }

        @Override
        public final List<StorageFile> getData() {
            return results;
        }
    }
}
