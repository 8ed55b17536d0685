package scan;

/**
 * A running duplicates search that can be stopped through the search it delegates to.
 */
public final class DuplicatesRunner {
    /**
     * Stopping the runner means calling stop on this.
     */
    public final Stoppable delegate;

    public DuplicatesRunner(Stoppable delegate) {
        this.delegate = delegate;
    }

    public interface Stoppable {
        void stop();
    }
}
