/*
 * List adapter over a plain items list in which position 0 has view type 0 and cannot be selected,
 * and every other position has type 1. Every position, including 0, is bound by passing
 * items.get(position) to an ItemViewHolder, and the count comes straight from the list.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;

import app.selection.AppListAdapter;
import app.selection.BaseViewHolder;
import app.selection.DataAdapter;
import holders.ItemViewHolder;
import app.selection.SelectableAdapter;

public abstract class ItemListAdapter<Item> extends DataAdapter<BaseViewHolder> implements SelectableAdapter,
        AppListAdapter<Item> {

    public final ArrayList items = new ArrayList();

    public ItemListAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getItemPosition(Object item) {
        // Returns -1 when the item is absent; matching uses equals, so the first equal entry wins.
        return items.indexOf(item);
    }

    @Override
    public boolean isSelectable(int position) {
        return position != 0;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Object item = items.get(position);
        viewHolder.bind(item);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final Item getItem(int position) {
        // Position 0 has no item and returns null, although it still counts toward getItemCount() and
        // is bound in onBindViewHolder().
        return position == 0 ? null : (Item) items.get(position);
    }

}
