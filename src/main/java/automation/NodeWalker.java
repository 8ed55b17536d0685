package automation;

import eu.lorvebex.sdn.App;

/**
 * The accessibility crawler's walk over a window's nodes: the log tag its steps report under.
 */
public final class NodeWalker {
    public static final String logTag = App.logTag("ACS", "NodeWalker");

    /**
     * Holds only the tag; never instantiated.
     */
    private NodeWalker() {
    }
}
