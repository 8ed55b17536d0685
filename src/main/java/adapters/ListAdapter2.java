package adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;

/**
 * Adapter over a plain list of items.
 */
public abstract class ListAdapter2<ItemT> extends DataAdapter<BaseViewHolder> implements AppListAdapter<ItemT> {
    public List<ItemT> data = new ArrayList<>();

    public ListAdapter2(Context context) {
        super(context);
    }

    /**
     * Replaces the items with a copy of the given list (which may be the one the adapter holds);
     * null empties the list. Callers notify the change themselves.
     */
    public void setItems(List<? extends ItemT> items) {
        // The copy lets callers pass data itself, and later changes to the caller's list do not
        // reach the adapter.
        data = items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    public List<ItemT> getData() {
        return data;
    }

    @Override
    public ItemT getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemPosition(Object item) {
        // Returns -1 when the item is absent; items are compared with equals.
        return data.indexOf(item);
    }

    /**
     * The item's hash, used by lists that turn stable ids on.
     */
    @Override
    public long getItemId(int position) {
        // Equal items share an id. Ids are only as distinct as the items' hashCodes.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }
}
