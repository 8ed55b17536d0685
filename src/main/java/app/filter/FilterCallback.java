package app.filter;

/**
 * Told the mode chosen in the permission dialog; the flag says which of its buttons was pressed
 * (true for the recursive one).
 */
public interface FilterCallback {
    /**
     * mode comes from the dialog; recursive is false for its other button.
     */
    void onPermissionResult(int mode, boolean recursive);
}
