package applet;

/**
 * Where an applet passed its test: the user shell, the root shell, or both.
 */
public enum AppletScope {
    USER,
    ROOT,
    ALL;

    /**
     * Whether an applet of this scope can serve the wanted one.
     */
    public final boolean covers(AppletScope wanted) {
        // ALL serves any request; USER and ROOT serve only their own scope.
        return this == ALL || this == wanted;
    }
}
