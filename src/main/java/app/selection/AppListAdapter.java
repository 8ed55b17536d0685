package app.selection;

/**
 * An adapter whose rows stand for items that can be looked up by position and back.
 */
public interface AppListAdapter<ItemT> {

    /**
     * For items the adapter holds, getItem and getItemPosition undo each other.
     */
    ItemT getItem(int position);

    /**
     * The position of the item, or -1 when the adapter does not hold it.
     */
    int getItemPosition(Object item);
}
