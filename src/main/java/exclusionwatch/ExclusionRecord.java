package exclusionwatch;

/**
 * An exclusion found under a key (a path) by the ExclusionWatcher.
 */
public final class ExclusionRecord {
    /**
     * Set once in the constructor; a record's key never changes.
     */
    public final String key;

    public ExclusionRecord(String key) {
        this.key = key;
    }
}
