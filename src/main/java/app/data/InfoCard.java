package app.data;

import java.util.LinkedHashMap;

import app.model.NamedItem;

/**
 * An overview card of facts: a primary line and detail rows. Cards are equal when they are of the
 * same kind and show the same name, primary line and rows.
 */
public abstract class InfoCard extends NamedItem {
    public final String primary;
    /**
     * Detail rows, title to text, in the order they are shown.
     */
    public final LinkedHashMap<String, String> rows = new LinkedHashMap<>();

    protected InfoCard(String name, String primary) {
        super(name);
        this.primary = primary;
    }

    @Override
    public boolean equals(Object obj) {
        // getClass, not instanceof, so cards of different kinds with equal fields differ. This
        // card's name and primary must be non-null or this throws.
        return obj != null && obj.getClass() == getClass() && name.equals(((InfoCard) obj).name) && primary.equals(((InfoCard) obj).primary) && rows.equals(((InfoCard) obj).rows);
    }

    @Override
    public int hashCode() {
        // primary is left out; equal cards still hash alike.
        return name.hashCode() * 31 + rows.hashCode();
    }
}
