package util.pool;

/** Where a pooled object is: handed out or back in its pool. */
public final class PoolState {
    private PoolState() {
    }

    /**
     * The flag is volatile, so a change on one thread shows on others at once.
     */
    public static final class State {
        /** Set while the object sits in its pool, cleared when it is handed out. */
        public volatile boolean inPool;
    }
}
