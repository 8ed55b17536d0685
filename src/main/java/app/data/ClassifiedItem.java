package app.data;

/**
 * The overview's card of the device: maker, model and Android version.
 */
public final class ClassifiedItem extends InfoCard {
    /**
     * Equality needs the same class, so this never equals another kind of card.
     */
    public ClassifiedItem(String name, String primary) {
        super(name, primary);
    }
}
