/*
 * Binds one storage item to the searcher fragment for use as an alert dialog item click listener,
 * keeping both in final fields.
 */
package listeners2;

import app.core.AlertBuilder;
import eu.lorvebex.sdn.searcher.ui.SearcherFragment;
import core.task.StorageFile;

public final class SearcherItemHolder implements AlertBuilder.Item.ItemClickListener {
    public final SearcherFragment fragment;
    public final StorageFile item;

    public SearcherItemHolder(SearcherFragment fragment, StorageFile item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }
}
