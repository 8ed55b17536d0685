package app.selection;

/**
 * A list item that keeps one id while the list changes, so its selection can follow it.
 */
public interface ItemClickListener {

    /**
     * The id stays the same for one item while the list around it changes.
     */
    long getStableId();
}
