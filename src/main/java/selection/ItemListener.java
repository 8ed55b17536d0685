package selection;

import app.selection.BaseViewHolder;

/**
 * Told about clicks on the rows of a DataAdapter; returning true consumes the click.
 */
public interface ItemListener {

    /**
     * Both defaults leave clicks unconsumed, so a listener overrides only what it handles.
     */
    default boolean onItemClick(BaseViewHolder holder, int position, long id) {
        return false;
    }

    default boolean onItemLongClick(BaseViewHolder holder, int position, long id) {
        return false;
    }
}
