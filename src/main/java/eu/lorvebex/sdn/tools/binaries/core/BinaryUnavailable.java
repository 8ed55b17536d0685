package eu.lorvebex.sdn.tools.binaries.core;

/**
 * A tool needs a binary that no module could set up.
 */
public class BinaryUnavailable extends Exception {
    /**
     * Carries a fixed message and no cause.
     */
    public BinaryUnavailable() {
        super("Binary unavailable");
    }
}
