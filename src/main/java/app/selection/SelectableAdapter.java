package app.selection;

/**
 * An adapter some of whose rows cannot be selected.
 */
public interface SelectableAdapter {

    /**
     * Returns false for positions that selection must skip.
     */
    boolean isSelectable(int position);
}
