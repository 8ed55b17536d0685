package app.data;

import java.util.LinkedHashMap;

import app.model.NamedItem;

/**
 * The overview's card of the device: maker, model and Android version.
 */
public final class ClassifiedItem extends NamedItem {
    public final String primary;
    /**
     * Detail rows, title to text, in the order they are shown.
     */
    public final LinkedHashMap<String, String> rows = new LinkedHashMap<>();

    public ClassifiedItem(String name, String primary) {
        super(name);
        this.primary = primary;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ClassifiedItem && name.equals(((ClassifiedItem) obj).name) && primary.equals(((ClassifiedItem) obj).primary) && rows.equals(((ClassifiedItem) obj).rows);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + rows.hashCode();
    }
}
