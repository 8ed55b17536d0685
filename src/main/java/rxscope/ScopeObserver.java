package rxscope;

/**
 * Told when the scope it observes ends.
 */
public interface ScopeObserver {
    /**
     * Called when the observed scope ends.
     */
    void onComplete();
}
