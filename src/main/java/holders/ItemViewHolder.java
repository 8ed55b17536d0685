package holders;

import android.view.ViewGroup;

import app.selection.BaseViewHolder;
import app.selection.Bindable;

/**
 * A row of an ItemListAdapter, which binds each row to its item.
 */
public abstract class ItemViewHolder<ItemT> extends BaseViewHolder implements Bindable<ItemT> {

    /**
     * Inflates layoutRes as a row for parent. Subclasses supply bind.
     */
    public ItemViewHolder(int layoutRes, ViewGroup parent) {
        super(layoutRes, parent);
    }
}
