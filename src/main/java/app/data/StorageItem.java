package app.data;

/**
 * The overview's card of root access: whether the device is rooted and how.
 */
public final class StorageItem extends InfoCard {
    /**
     * Equality needs the same class, so this never equals another kind of card.
     */
    public StorageItem(String name, String primary) {
        super(name, primary);
    }
}
