package app.selection;

/**
 * A row that shows one item.
 */
public interface Bindable<ItemT> {

    void bind(ItemT item);
}
