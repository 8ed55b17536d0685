package helpers;

import java.util.ArrayList;

import app.selection.AppListAdapter;
import app.selection.SelectionController;

/**
 * Gathers the items a list's selection holds.
 */
public final class SelectionCollector {
    public final int kind;
    public final AppListAdapter<?> adapter;
    public final SelectionController selector;

    public SelectionCollector(int kind, AppListAdapter<?> adapter, SelectionController selector) {
        this.kind = kind;
        this.adapter = adapter;
        this.selector = selector;
    }

    /**
     * The selected items, in position order.
     */
    public ArrayList collect() {
        // The selection controller alone decides which of the adapter's items are returned.
        return selector.getSelectedItems(adapter);
    }
}
