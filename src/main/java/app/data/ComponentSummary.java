package app.data;

/**
 * The overview's card of the binaries the tools run: the applet box and sqlite3.
 */
public final class ComponentSummary extends InfoCard {
    /**
     * Equality needs the same class, so this never equals another kind of card.
     */
    public ComponentSummary(String name, String primary) {
        super(name, primary);
    }
}
